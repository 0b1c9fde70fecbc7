// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// Reports computed from the stored invoices, products, batches and expenses, and the sales target.
package com.lanvitra.stub;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.lanvitra.stub.U.*;

final class Reports {
  private final Shop shop;

  Reports(Shop shop) {
    this.shop = shop;
  }

  /** Finalised invoices created in [from, to) (null = open end). */
  List<M> sales(Long from, Long to) {
    List<M> out = new ArrayList<>();
    for (M inv : shop.invoices) {
      long t = l(inv, "_t");
      if (shop.live(inv) && (from == null || t >= from) && (to == null || t < to)) out.add(inv);
    }
    out.sort(Comparator.comparingLong(i -> l(i, "_t")));
    return out;
  }

  /** Profit of a bill: taxable value of the lines less their cost at the time of sale. */
  double profit(M inv) {
    double p = 0;
    for (M it : maps(inv.get("items"))) p += d(it, "taxable") - d(it, "quantity") * d(it, "_cost");
    return r2(p);
  }

  /** [from, to) from ?date_from / ?date_to (inclusive days); defFrom when no date_from (null = all time). */
  private Long[] range(Ctx c, LocalDate defFrom) {
    LocalDate from = parseDay(c.q("date_from"), defFrom), to = parseDay(c.q("date_to"), null);
    return new Long[]{from == null ? null : startOf(from), to == null ? null : startOf(to.plusDays(1))};
  }

  Object summary() {
    LocalDate today = LocalDate.now();
    double day = 0, month = 0, total = 0;
    List<M> all = sales(null, null);
    for (M inv : all) {
      LocalDate d = day(l(inv, "_t"));
      double g = d(inv, "grand_total");
      total += g;
      if (d.equals(today)) day += g;
      if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) month += g;
    }
    return map("success", true, "today_sales", r2(day), "month_sales", r2(month), "total_sales", r2(total), "invoice_count", all.size());
  }

  Object sales(Ctx c) {
    String view = c.q("view").isEmpty() ? "daily" : c.q("view");
    LocalDate today = LocalDate.now();
    LocalDate def = switch (view) {
      case "daily" -> today.minusDays(29);
      case "monthly" -> today.withDayOfMonth(1).minusMonths(11);
      case "yearly" -> null;
      default -> throw bad("view must be daily, monthly or yearly");
    };
    Long[] r = range(c, def);
    Map<String, double[]> rows = new TreeMap<>(Comparator.reverseOrder());
    for (M inv : sales(r[0], r[1])) {
      String day = date(l(inv, "_t"));
      String key = view.equals("daily") ? day : view.equals("monthly") ? day.substring(0, 7) : day.substring(0, 4);
      double[] v = rows.computeIfAbsent(key, k -> new double[3]);
      v[0]++;
      v[1] += d(inv, "grand_total");
      v[2] += profit(inv);
    }
    List<M> out = new ArrayList<>();
    double gt = 0, gp = 0;
    for (Map.Entry<String, double[]> e : rows.entrySet()) {
      double[] v = e.getValue();
      out.add(map("period", e.getKey(), "count", (int) v[0], "total", r2(v[1]), "profit", r2(v[2])));
      gt += v[1];
      gp += v[2];
    }
    return map("success", true, "view", view, "rows", out, "grand_total", r2(gt), "grand_profit", r2(gp));
  }

  Object peakHours(Ctx c) {
    Long[] r = range(c, null);
    int[] count = new int[24];
    double[] amount = new double[24];
    for (M inv : sales(r[0], r[1])) {
      int h = java.time.Instant.ofEpochMilli(l(inv, "_t")).atZone(ZONE).getHour();
      count[h]++;
      amount[h] += d(inv, "grand_total");
    }
    List<M> rows = new ArrayList<>();
    for (int h = 0; h < 24; h++) if (count[h] > 0) rows.add(map("hour", h, "count", count[h], "amount", r2(amount[h])));
    return map("success", true, "rows", rows);
  }

  Object profitLoss(Ctx c) {
    Long[] r = range(c, null);
    List<M> rows = new ArrayList<>();
    double sales = 0, profit = 0, expense = 0;
    for (M inv : sales(r[0], r[1])) {
      double p = profit(inv);
      rows.add(map("invoice_number", inv.get("invoice_number"), "invoice_date", date(l(inv, "_t")), "customer", inv.get("customer_name"),
          "grand_total", inv.get("grand_total"), "profit", p));
      sales += d(inv, "grand_total");
      profit += p;
    }
    for (M e : shop.docs.expenses) {
      long t = startOf(LocalDate.parse(s(e, "expense_date")));
      if ((r[0] == null || t >= r[0]) && (r[1] == null || t < r[1])) expense += d(e, "amount");
    }
    return map("success", true, "rows", rows, "total_sales", r2(sales), "total_profit", r2(profit), "total_expense", r2(expense),
        "net_profit", r2(profit - expense));
  }

  Object products(Ctx c) {
    boolean best = !c.q("order").equals("worst");
    Map<Long, double[]> by = new LinkedHashMap<>();
    Map<Long, String> names = new LinkedHashMap<>();
    for (M p : shop.products)
      if (b(p, "is_active", true)) {
        by.put(l(p, "id"), new double[2]);
        names.put(l(p, "id"), s(p, "name"));
      }
    for (M inv : sales(null, null))
      for (M it : maps(inv.get("items"))) {
        Long pid = ln(it.get("product_id"));
        if (pid == null) continue;
        double[] v = by.computeIfAbsent(pid, k -> new double[2]);
        names.putIfAbsent(pid, s(it, "product_name"));
        v[0] += d(it, "quantity");
        v[1] += d(it, "line_total");
      }
    List<M> rows = new ArrayList<>();
    by.forEach((pid, v) -> rows.add(map("product_id", pid, "name", names.get(pid), "total_qty", r3(v[0]), "total_amount", r2(v[1]))));
    Comparator<M> cmp = Comparator.comparingDouble(m -> d(m, "total_amount"));
    rows.sort(best ? cmp.reversed() : cmp);
    return map("success", true, "order", best ? "best" : "worst", "rows", rows.subList(0, Math.min(20, rows.size())));
  }

  Object customers() {
    List<M> rows = new ArrayList<>();
    for (M cu : shop.customers) {
      double total = 0, profit = 0;
      int n = 0;
      for (M inv : sales(null, null))
        if (ln(inv.get("customer_id")) != null && l(inv, "customer_id") == l(cu, "id")) {
          total += d(inv, "grand_total");
          profit += profit(inv);
          n++;
        }
      rows.add(map("customer_id", cu.get("id"), "name", cu.get("name"), "phone", s(cu, "phone"), "invoices", n,
          "total_sales", r2(total), "balance", r2(shop.ledgerBalance(cu)), "profit", r2(profit)));
    }
    rows.sort(Comparator.comparingDouble((M m) -> d(m, "total_sales")).reversed());
    return map("success", true, "rows", rows);
  }

  private double[] userMonth(User u, LocalDate month) {
    long from = startOf(month.withDayOfMonth(1)), to = startOf(month.withDayOfMonth(1).plusMonths(1));
    double total = 0;
    int n = 0;
    for (M inv : sales(from, to))
      if (l(inv, "_user") == u.id) {
        total += d(inv, "grand_total");
        n++;
      }
    return new double[]{r2(total), n};
  }

  Object salesman() {
    LocalDate now = LocalDate.now();
    List<M> rows = new ArrayList<>();
    for (User u : shop.users) {
      double[] m = userMonth(u, now);
      Double target = shop.targets.get(u.id);
      rows.add(map("user_id", u.id, "name", u.username, "username", u.username, "role", u.role, "invoices", (int) m[1], "total", m[0],
          "target", target, "achievement_pct", target == null || target <= 0 ? null : Math.round(m[0] / target * 1000) / 10.0));
    }
    rows.sort(Comparator.comparingDouble((M m) -> d(m, "total")).reversed());
    return map("success", true, "rows", rows, "has_range", true, "month", now.getMonthValue(), "year", now.getYear());
  }

  Object myTarget(User u) {
    LocalDate now = LocalDate.now();
    double[] m = userMonth(u, now);
    Double target = u.shop.targets.get(u.id);
    boolean has = target != null && target > 0;
    return map("success", true, "year", now.getYear(), "month", now.getMonthValue(), "has_target", has, "target", has ? r2(target) : null,
        "achieved", m[0], "achievement_pct", has ? Math.round(m[0] / target * 1000) / 10.0 : null, "invoice_count", (int) m[1]);
  }

  Object gst(Ctx c) {
    boolean hsn = c.q("group_by").equals("hsn");
    Map<String, M> groups = new TreeMap<>();
    for (M inv : sales(null, null))
      for (M it : maps(inv.get("items"))) {
        String key = hsn ? s(it, "hsn_code") + "|" + s(it, "product_name") : rateKey(d(it, "gst_rate"));
        M g = groups.computeIfAbsent(key, k -> map("gst_rate", d(it, "gst_rate"), "total_qty", 0.0, "taxable", 0.0,
            "cgst", 0.0, "sgst", 0.0, "igst", 0.0, "total", 0.0, "hsn_code", hsn ? s(it, "hsn_code") : null,
            "product_name", hsn ? s(it, "product_name") : null));
        for (String k : new String[]{"taxable", "cgst", "sgst", "igst"}) g.put(k, r2(d(g, k) + d(it, k)));
        g.put("total_qty", r3(d(g, "total_qty") + d(it, "quantity")));
        g.put("total", r2(d(g, "total") + d(it, "line_total")));
      }
    return map("success", true, "group_by", hsn ? "hsn" : "gst_rate", "rows", new ArrayList<>(groups.values()));
  }

  Object expiry(Ctx c) {
    int days = c.qi("days", 90);
    LocalDate today = LocalDate.now(), limit = today.plusDays(days);
    List<M> rows = new ArrayList<>();
    for (M b : shop.batches) {
      if (b.get("expiry_date") == null || d(b, "quantity") <= 0) continue;
      LocalDate exp = LocalDate.parse(s(b, "expiry_date"));
      if (exp.isAfter(limit)) continue;
      M p = Shop.find(shop.products, l(b, "product_id"));
      long left = ChronoUnit.DAYS.between(today, exp);
      rows.add(map("batch_id", b.get("id"), "product_id", b.get("product_id"), "product_name", p == null ? "" : p.get("name"),
          "batch_no", s(b, "batch_no"), "expiry_date", exp.toString(), "quantity", qty(d(b, "quantity")),
          "unit", p == null ? "pcs" : p.get("unit"), "status", left < 0 ? "expired" : left <= 7 ? "critical" : "expiring",
          "days_left", (int) left));
    }
    rows.sort(Comparator.comparing(m -> s(m, "expiry_date")));
    M page = c.page(rows);
    return map("success", true, "days", days, "count", page.get("count"), "next", page.get("next"), "rows", page.get("results"));
  }

  Object stockAging(Ctx c) {
    int days = c.qi("days", 90);
    long cutoff = startOf(LocalDate.now().minusDays(days));
    Map<Long, Long> lastSold = new LinkedHashMap<>();
    for (M inv : sales(null, null))
      for (M it : maps(inv.get("items")))
        if (ln(it.get("product_id")) != null) lastSold.merge(l(it, "product_id"), l(inv, "_t"), Math::max);
    List<M> rows = new ArrayList<>();
    for (M p : shop.products) {
      Long last = lastSold.get(l(p, "id"));
      if (d(p, "current_stock") <= 0 || (last != null && last >= cutoff)) continue;
      rows.add(map("product_id", p.get("id"), "name", p.get("name"), "sku", s(p, "sku"), "stock_quantity", plain(d(p, "current_stock")),
          "selling_price", p.get("selling_price"), "stock_value", r2(d(p, "current_stock") * d(p, "cost_price")),
          "last_sold_at", last == null ? null : date(last), "days_since_sale", last == null ? null : ChronoUnit.DAYS.between(day(last), LocalDate.now())));
    }
    return map("success", true, "days", days, "rows", rows);
  }
}
