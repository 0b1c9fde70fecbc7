// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// One company's data in memory: products, stock, customers, invoices, payments, rewards,
// notifications, settings, attendance, daily closing and sync. Purchases and documents live in Docs.
package com.lanvitra.stub;

import java.time.LocalDate;
import java.util.*;

import static com.lanvitra.stub.U.*;

final class Shop {
  static final Set<Double> GST_RATES = Set.of(0.0, 5.0, 12.0, 18.0, 28.0);
  static final Map<String, String> UNITS = new HashMap<>();
  static final int REDEEM_RATE = 100, MIN_REDEEM = 100; // points per rupee at redemption; least points redeemed

  static {
    for (String row : ("pcs piece pieces pice nos|kg kgs kilo kilos|meter mtr metre meters|liter ltr litre litres|"
        + "pack packet packets|foot feet|inch inches|set|box boxes|paav|ser|man").split("\\|"))
      for (String a : row.split(" ")) UNITS.put(a, row.split(" ")[0]);
  }

  final M profile = new M(), settings = new M();
  final List<User> users = new ArrayList<>();
  final List<M> products = new ArrayList<>(), batches = new ArrayList<>(), movements = new ArrayList<>(), customers = new ArrayList<>(),
      invoices = new ArrayList<>(), payments = new ArrayList<>(), notifications = new ArrayList<>(), closings = new ArrayList<>(),
      attendance = new ArrayList<>(), offers = new ArrayList<>(), giftCards = new ArrayList<>();
  final Map<Long, Double> targets = new HashMap<>();
  final Docs docs = new Docs(this);
  final Reports reports = new Reports(this);
  final Gst gst = new Gst(this);
  private final Map<String, Long> counters = new HashMap<>();

  Shop(String name) {
    boolean demo = BackendStub.DEFAULT_COMPANY.equals(name);
    profile.putAll(map("name", name, "legal_name", name, "gstin", demo ? "29ABCDE1234F1Z5" : "", "address", demo ? "12 MG Road" : "",
        "city", demo ? "Bengaluru" : "", "state", demo ? "Karnataka" : "", "state_code", demo ? "29" : "", "pincode", demo ? "560001" : "",
        "phone", demo ? "9876543210" : "", "email", demo ? "shop@example.test" : "", "gst_enabled", true, "e_invoice_enabled", demo,
        "e_waybill_enabled", demo));
    settings.putAll(map("invoice_prefix", "INV", "default_language", "en", "upi_id", demo ? "demostore@upi" : "", "enable_upi_qr", true,
        "bank_name", "", "bank_account_no", "", "bank_ifsc", "", "default_payment_terms", "Due on receipt", "low_stock_threshold", 5,
        "round_off_enabled", false, "enable_weighing_scale", false, "weighing_scale_baud", 9600, "weight_rounding", 0,
        "enable_loyalty", true, "enable_wallet", true, "enable_gift_cards", true, "enable_offers", true,
        "loyalty_points_per_rupee", 1, "referral_bonus_points", 50));
    for (String c : "Rent,Electricity,Salaries,Transport,Maintenance,Office supplies,Miscellaneous".split(",")) docs.addCategory(c);
  }

  long next(String kind) {
    return counters.merge(kind, 1L, Long::sum);
  }

  static String who(Ctx c) {
    return c.user.username;
  }

  static M find(List<M> list, long id) {
    for (M m : list) if (l(m, "id") == id) return m;
    return null;
  }

  static M need(List<M> list, long id, String what) {
    M m = find(list, id);
    if (m == null) throw notFound(what);
    return m;
  }

  boolean inter(String partyState) {
    String mine = lower(s(profile, "state")), other = lower(partyState);
    return !mine.isEmpty() && !other.isEmpty() && !mine.equals(other);
  }

  int intSetting(String k) {
    return ((Number) settings.get(k)).intValue();
  }

  boolean flag(String k) {
    return Boolean.TRUE.equals(settings.get(k));
  }

  // ------------------------------------------------------------------ notifications, settings

  long notify(String type, String title, String message) {
    long id = next("notification");
    notifications.add(map("id", id, "type", type, "title", title, "message", message, "is_read", false, "created_at", iso(now())));
    return id;
  }

  private long unread() {
    return notifications.stream().filter(n -> !b(n, "is_read", false)).count();
  }

  Object notifications(Ctx c) {
    boolean unreadOnly = c.q("unread_only").equalsIgnoreCase("true");
    List<M> rows = new ArrayList<>();
    for (M n : notifications) if (!unreadOnly || !b(n, "is_read", false)) rows.add(0, n);
    return map("success", true, "rows", rows, "unread_count", unread());
  }

  Object markRead(Long id) {
    long n = id == null ? unread() : 1;
    if (id != null) need(notifications, id, "Notification").put("is_read", true);
    else notifications.forEach(x -> x.put("is_read", true));
    return map("success", true, "message", n + " marked as read", "unread_count", unread());
  }

  M settingsJson(String message) {
    return map("success", true, "message", message, "company", new M(profile), "settings", new M(settings));
  }

  /** Accepts flat keys or {"company": {...}, "settings": {...}}; values are coerced to each key's type. */
  Object updateSettings(Ctx c) {
    M src = new M(c.body), prof = new M(profile), set = new M(settings);
    src.putAll(obj(c.body.get("company")));
    src.putAll(obj(c.body.get("settings")));
    src.forEach((k, v) -> {
      String key = k.equals("company_name") ? "name" : k;
      M into = set.containsKey(key) ? set : prof.containsKey(key) ? prof : null;
      if (v == null || into == null || v instanceof Map) return;
      Object cur = into.get(key);
      if (cur instanceof Boolean) into.put(key, b(map("v", v), "v", false));
      else if (cur instanceof Integer) into.put(key, (int) Math.round(d(v)));
      else into.put(key, s(map("v", v), "v"));
    });
    String gstin = s(prof, "gstin").toUpperCase(Locale.ROOT), upi = s(set, "upi_id");
    if (s(prof, "name").isEmpty()) throw bad("Company name is required");
    if (!gstin.isEmpty() && !gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]")) throw bad("Invalid GSTIN: " + gstin);
    if (!s(set, "invoice_prefix").matches("[A-Za-z0-9/-]{1,10}")) throw bad("Invoice prefix must be 1-10 letters or digits");
    if (!upi.isEmpty() && !upi.matches("[\\w.-]+@[\\w.-]+")) throw bad("Invalid UPI ID: " + upi);
    if (((Number) set.get("low_stock_threshold")).intValue() < 0) throw bad("Low stock threshold cannot be negative");
    prof.put("gstin", gstin);
    if (!gstin.isEmpty()) prof.put("state_code", gstin.substring(0, 2));
    profile.putAll(prof);
    settings.putAll(set);
    return settingsJson("Settings saved");
  }

  // ------------------------------------------------------------------ products and stock

  M product(long id) {
    return need(products, id, "Product");
  }

  static final String[] PRODUCT_KEYS = {"id", "name", "hsn_code", "gst_rate", "selling_price", "current_stock", "unit", "barcode",
      "image_url", "cost_price", "mrp", "wholesale_price", "low_stock_threshold", "is_active", "description", "batch_tracking_enabled", "sku"};

  M productJson(M p) {
    M m = pick(p, PRODUCT_KEYS);
    m.put("barcode", s(p, "barcode").isEmpty() ? null : p.get("barcode"));
    m.put("updated_at", iso(l(p, "_updated")));
    return m;
  }

  Object listProducts(Ctx c) {
    String q = lower(c.q("search"));
    List<M> out = new ArrayList<>();
    for (M p : products) if (lower(s(p, "name")).contains(q) || q.equals(s(p, "barcode"))) out.add(productJson(p));
    return c.page(out);
  }

  /** Create (id null) or update; keys absent from the body keep their value (or the default on create). */
  Object saveProduct(Ctx c, Long id) {
    M b = c.body, p = id == null ? map("id", 0L, "name", "", "unit", "pcs", "gst_rate", 0.0, "barcode", "", "hsn_code", "", "selling_price", 0.0,
        "cost_price", 0.0, "mrp", 0.0, "wholesale_price", 0.0, "low_stock_threshold", (double) intSetting("low_stock_threshold"),
        "is_active", true, "description", "", "image_url", "", "batch_tracking_enabled", false, "sku", "", "current_stock", 0.0) : product(id);
    M n = new M(p);
    for (String k : PRODUCT_KEYS) {
      if (!b.containsKey(k) || b.get(k) == null || k.equals("id") || k.equals("current_stock")) continue;
      Object old = p.get(k);
      n.put(k, old instanceof Double ? r3(d(b, k)) : old instanceof Boolean ? b(b, k, false) : s(b, k));
      if (old instanceof Double && d(b, k) < 0) throw bad(k.replace('_', ' ') + " cannot be negative");
    }
    String unit = UNITS.get(lower(s(n, "unit"))), barcode = s(n, "barcode");
    if (s(n, "name").isEmpty()) throw bad("Product name is required");
    if (unit == null) throw bad("Unsupported unit: " + n.get("unit"));
    if (!GST_RATES.contains(d(n, "gst_rate"))) throw bad("GST rate must be one of 0, 5, 12, 18, 28");
    for (M o : products) if (!barcode.isEmpty() && o != p && barcode.equals(o.get("barcode"))) throw bad("Barcode " + barcode + " is already used by " + o.get("name"));
    if (has(b, "current_stock") && d(b, "current_stock") < 0) throw bad("current stock cannot be negative");
    n.put("unit", unit);
    if (id == null) {
      n.put("id", next("product"));
      if (s(n, "sku").isEmpty()) n.put("sku", barcode.isEmpty() ? seq("SKU", l(n, "id")) : barcode);
      products.add(p);
    }
    p.putAll(n);
    p.put("_updated", now());
    double delta = has(b, "current_stock") ? d(b, "current_stock") - d(p, "current_stock") : 0;
    if (delta != 0) moveStock(p, delta, id == null ? "opening_stock" : "adjustment", id == null ? "Opening stock" : "Set from product form", who(c), "");
    return new Reply(id == null ? 201 : 200, productJson(p));
  }

  Object deleteProduct(Ctx c) {
    M p = product(c.id(0));
    products.remove(p);
    return map("success", true, "message", "Product " + p.get("name") + " deleted");
  }

  /** Changes stock, records the movement and raises a low-stock notification when the level falls to the threshold. */
  M moveStock(M p, double delta, String type, String notes, String by, String ref) {
    double before = d(p, "current_stock"), after = r3(before + delta), th = d(p, "low_stock_threshold");
    p.put("current_stock", after);
    p.put("_updated", now());
    M mv = map("id", next("movement"), "product_id", p.get("id"), "product_name", p.get("name"), "quantity_change", r3(delta),
        "movement_type", type, "notes", notes, "reference", ref, "balance_after", after, "created_by", by, "created_at", iso(now()));
    movements.add(mv);
    if (delta < 0 && before > th && after <= th)
      notify("low_stock", "Low stock: " + p.get("name"), p.get("name") + " has " + plain(after) + " " + p.get("unit") + " left");
    return mv;
  }

  Object adjustStock(Ctx c) {
    M b = c.body, p = product(id(b, "product_id is required", "product_id"));
    double q = d(b, "quantity"), cost = d(b, "unit_cost");
    String lot = s(b, "batch_no");
    if (q == 0) throw bad("Quantity cannot be zero");
    if (d(p, "current_stock") + q < -0.0005) throw bad("Insufficient stock for " + p.get("name") + " (available: " + plain(d(p, "current_stock")) + ")");
    M batch = lot.isEmpty() ? null : batchesOf(l(p, "id")).stream().filter(x -> lot.equalsIgnoreCase(s(x, "batch_no"))).findFirst().orElse(null);
    if (!lot.isEmpty()) {
      if (q < 0 && (batch == null || d(batch, "quantity") + q < -0.0005)) throw bad("Batch " + lot + " does not hold that much stock");
      if (batch == null) {
        batches.add(batch = map("id", next("batch"), "product_id", p.get("id"), "batch_no", lot, "mfg_date", null, "expiry_date", null,
            "quantity", 0.0, "unit_cost", 0.0));
        p.put("batch_tracking_enabled", true);
      }
      for (String k : new String[]{"mfg_date", "expiry_date"}) if (has(b, k)) batch.put(k, parseDay(s(b, k), null).toString());
      if (cost > 0) batch.put("unit_cost", r2(cost));
      batch.put("quantity", r3(d(batch, "quantity") + q));
    }
    if (cost > 0 && q > 0) p.put("cost_price", r2(cost));
    M mv = moveStock(p, q, has(b, "movement_type") ? s(b, "movement_type") : "adjustment", s(b, "notes", "reason"), who(c), lot);
    return map("success", true, "message", "Stock updated", "product_id", p.get("id"), "new_stock", p.get("current_stock"),
        "current_stock", p.get("current_stock"), "movement", mv, "batch_id", batch == null ? null : batch.get("id"));
  }

  Object movements(Ctx c) {
    List<M> out = new ArrayList<>();
    for (M m : movements)
      if ((c.q("product_id").isEmpty() || c.q("product_id").equals(s(m, "product_id"))) && (c.q("movement_type").isEmpty()
          || c.q("movement_type").equals(m.get("movement_type")))) out.add(0, m);
    return c.page(out);
  }

  Object lowStock() {
    List<M> out = new ArrayList<>();
    for (M p : products) if (b(p, "is_active", true) && d(p, "current_stock") <= d(p, "low_stock_threshold")) out.add(productJson(p));
    return out;
  }

  List<M> batchesOf(long productId) {
    List<M> out = new ArrayList<>();
    for (M x : batches) if (l(x, "product_id") == productId) out.add(x);
    out.sort(Comparator.comparing(x -> x.get("expiry_date") == null ? "9999" : s(x, "expiry_date")));
    return out;
  }

  Object batches(Ctx c) {
    M p = product(c.id(0));
    List<M> rows = new ArrayList<>();
    for (M x : batchesOf(l(p, "id")))
      rows.add(map("batch_id", x.get("id"), "batch_no", x.get("batch_no"), "mfg_date", x.get("mfg_date"), "expiry_date", x.get("expiry_date"),
          "quantity", qty(d(x, "quantity")), "unit_cost", money(d(x, "unit_cost")), "is_active", d(x, "quantity") > 0));
    return map("success", true, "product_id", p.get("id"), "product_name", p.get("name"), "batches", rows);
  }

  // ------------------------------------------------------------------ customers, ledger, rewards

  M customer(long id) {
    return need(customers, id, "Customer");
  }

  M customerJson(M x) {
    M m = pick(x, "id", "name", "phone", "email", "address", "gstin", "state", "credit_limit", "notes", "referral_code", "loyalty_points");
    m.put("ledger_balance", ledgerBalance(x));
    m.put("wallet_balance", money(d(x, "wallet")));
    m.put("updated_at", iso(l(x, "_updated")));
    return m;
  }

  Object listCustomers(Ctx c) {
    String q = lower(c.q("search"));
    List<M> out = new ArrayList<>();
    for (M x : customers) if (lower(s(x, "name")).contains(q) || s(x, "phone").contains(q)) out.add(customerJson(x));
    return c.page(out);
  }

  static String digits(String s) {
    return s.replaceAll("\\D", "");
  }

  Object saveCustomer(Ctx c, Long id) {
    M b = c.body, x = id == null ? map("id", 0L, "name", "", "phone", "", "email", "", "address", "", "gstin", "", "state", "",
        "credit_limit", 0.0, "notes", "", "loyalty_points", 0L, "wallet", 0.0) : customer(id);
    M n = new M(x);
    for (String k : new String[]{"name", "phone", "email", "address", "gstin", "state", "notes", "credit_limit"})
      if (b.get(k) != null) n.put(k, k.equals("credit_limit") ? r2(d(b, k)) : s(b, k));
    String phone = s(n, "phone"), gstin = s(n, "gstin").toUpperCase(Locale.ROOT), email = s(n, "email");
    if (s(n, "name").isEmpty()) throw bad("Customer name is required");
    if (!phone.isEmpty() && (digits(phone).length() < 10 || digits(phone).length() > 13)) throw bad("Enter a valid phone number");
    for (M o : customers) if (!phone.isEmpty() && o != x && digits(phone).equals(digits(s(o, "phone")))) throw bad("A customer with phone " + phone + " already exists (" + o.get("name") + ")");
    if (!gstin.isEmpty() && !gstin.matches("\\d{2}[A-Z0-9]{13}")) throw bad("Invalid GSTIN: " + gstin);
    if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("Enter a valid email address");
    if (d(n, "credit_limit") < 0) throw bad("Credit limit cannot be negative");
    n.put("gstin", gstin);
    if (id == null) {
      String ref = s(b, "referred_by");
      M referrer = ref.isEmpty() ? null : customers.stream().filter(o -> ref.equalsIgnoreCase(s(o, "referral_code"))).findFirst()
          .orElseThrow(() -> bad("Unknown referral code " + ref));
      n.put("id", next("customer"));
      n.put("referral_code", (s(n, "name").replaceAll("[^A-Za-z]", "") + "XXX").substring(0, 3).toUpperCase(Locale.ROOT) + String.format("%04d", l(n, "id")));
      if (referrer != null && flag("enable_loyalty")) addPoints(referrer, intSetting("referral_bonus_points"));
      customers.add(x);
    }
    x.putAll(n);
    x.put("_updated", now());
    return new Reply(id == null ? 201 : 200, customerJson(x));
  }

  Object deleteCustomer(Ctx c) {
    M x = customer(c.id(0));
    customers.remove(x);
    return map("success", true, "message", "Customer " + x.get("name") + " deleted");
  }

  void addPoints(M cust, long pts) {
    cust.put("loyalty_points", l(cust, "loyalty_points") + pts);
  }

  /** Invoices are debits; payments, returns and credit notes credits; a return refunded in money is also a debit. */
  List<M> ledgerRows(M cust) {
    long cid = l(cust, "id");
    List<M> rows = new ArrayList<>();
    for (M inv : invoices) {
      if (!live(inv) || l(inv, "customer_id") != cid) continue;
      String no = s(inv, "invoice_number");
      rows.add(row(l(inv, "_t"), "invoice", "invoice", inv.get("id"), no, "Invoice " + no, d(inv, "grand_total"), 0));
      for (M p : paymentsOf(l(inv, "id")))
        rows.add(row(l(p, "_t"), "payment", "payment", p.get("id"), no, "Payment (" + p.get("method") + ") for " + no, 0, d(p, "amount")));
    }
    for (M r : docs.salesReturns) {
      if (l(r, "customer_id") != cid) continue;
      String no = s(r, "return_number");
      rows.add(row(l(r, "_t"), "refund", "sales_return", r.get("id"), no, "Return " + no + " of " + r.get("original_invoice_number"), 0, d(r, "total_amount")));
      if (!Set.of("credit", "adjust", "wallet").contains(s(r, "refund_method")))
        rows.add(row(l(r, "_t") + 1, "refund", "sales_return", r.get("id"), no, "Refund paid (" + r.get("refund_method") + ")", d(r, "total_amount"), 0));
    }
    for (M n : docs.creditNotes)
      if (l(n, "customer_id") == cid) rows.add(row(l(n, "_t"), "credit_note", "credit_note", n.get("id"), s(n, "note_number"), "Credit note " + n.get("note_number"), 0, d(n, "amount")));
    rows.sort(Comparator.comparingLong(r -> l(r, "_t")));
    double bal = 0;
    for (M r : rows) r.put("balance", bal = r2(bal + d(r, "debit") - d(r, "credit")));
    return rows;
  }

  private static M row(long t, String type, String refType, Object refId, String refNo, String desc, double debit, double credit) {
    return map("date", iso(t), "type", type, "reference_type", refType, "reference_id", refId, "reference_number", refNo,
        "description", desc, "debit", r2(debit), "credit", r2(credit), "balance", 0.0, "_t", t);
  }

  double ledgerBalance(M cust) {
    List<M> rows = ledgerRows(cust);
    return rows.isEmpty() ? 0 : d(rows.get(rows.size() - 1), "balance");
  }

  Object ledger(Ctx c) {
    M cust = customer(c.id(0)), totals = map("invoice", 0.0, "payment", 0.0, "refund", 0.0, "credit_note", 0.0);
    List<M> rows = ledgerRows(cust);
    for (M r : rows) {
      totals.put(s(r, "type"), r2(d(totals, s(r, "type")) + (r.get("type").equals("invoice") ? d(r, "debit") : d(r, "credit"))));
      r.remove("_t");
    }
    return map("success", true, "customer", customerJson(cust), "entries", rows, "totals", totals,
        "closing_balance", rows.isEmpty() ? 0.0 : rows.get(rows.size() - 1).get("balance"));
  }

  Object customerRewards(Ctx c) {
    M x = customer(id(map("c", c.query.get("customer")), "customer is required", "c"));
    long pts = l(x, "loyalty_points");
    return map("success", true, "customer_id", x.get("id"), "wallet_balance", money(d(x, "wallet")), "loyalty_points", pts,
        "loyalty_value", money(pts / (double) REDEEM_RATE), "redeem_rate", REDEEM_RATE, "min_redeem_points", MIN_REDEEM,
        "referral_code", x.get("referral_code"), "flags", map("loyalty", flag("enable_loyalty"), "wallet", flag("enable_wallet"),
            "gift_cards", flag("enable_gift_cards"), "offers", flag("enable_offers")));
  }

  long addOffer(String name, String type, double value, double minBill) {
    long id = next("offer");
    offers.add(map("id", id, "name", name, "description", ("flat".equals(type) ? "Rs " + money(value) : plain(value) + "%") + " off"
            + (minBill > 0 ? " on bills above Rs " + money(minBill) : ""), "offer_type", type, "value", value, "min_bill_amount", minBill,
        "valid_from", LocalDate.now().toString(), "valid_to", LocalDate.now().plusDays(30).toString(), "is_active", true));
    return id;
  }

  Object activeOffers() {
    String today = LocalDate.now().toString();
    List<M> rows = new ArrayList<>();
    for (M o : offers)
      if (flag("enable_offers") && s(o, "valid_from").compareTo(today) <= 0 && s(o, "valid_to").compareTo(today) >= 0) rows.add(o);
    return map("success", true, "rows", rows);
  }

  void addGiftCard(String code, double balance) {
    giftCards.removeIf(g -> code.equalsIgnoreCase(s(g, "code")));
    giftCards.add(map("code", code.toUpperCase(Locale.ROOT), "balance", r2(balance), "initial_value", r2(balance),
        "expires_on", LocalDate.now().plusYears(1).toString(), "last_used_at", null));
  }

  M giftCard(String code) {
    for (M g : giftCards) if (code.equalsIgnoreCase(s(g, "code"))) return g;
    throw notFound("Gift card " + code);
  }

  static M giftCardJson(M g) {
    String st = s(g, "expires_on").compareTo(LocalDate.now().toString()) < 0 ? "expired" : d(g, "balance") <= 0 ? "exhausted" : "active";
    return map("success", true, "code", g.get("code"), "balance", money(d(g, "balance")), "initial_value", money(d(g, "initial_value")),
        "status", st, "is_active", st.equals("active"), "expires_on", g.get("expires_on"), "last_used_at", g.get("last_used_at"));
  }

  Object checkGiftCard(Ctx c) {
    if (!flag("enable_gift_cards")) throw bad("Gift cards are not enabled for this shop");
    return giftCardJson(giftCard(c.q("code")));
  }

  // ------------------------------------------------------------------ invoices

  M custOf(M inv) {
    return inv.get("customer_id") == null ? null : find(customers, l(inv, "customer_id"));
  }

  M invoice(long id) {
    return need(invoices, id, "Invoice");
  }

  boolean live(M inv) {
    return "finalized".equals(inv.get("status"));
  }

  List<M> paymentsOf(long invoiceId) {
    List<M> out = new ArrayList<>();
    for (M p : payments) if (l(p, "invoice_id") == invoiceId) out.add(p);
    return out;
  }

  double paid(M inv) {
    return r2(paymentsOf(l(inv, "id")).stream().mapToDouble(p -> d(p, "amount")).sum());
  }

  double balanceDue(M inv) {
    return Math.max(0, r2(d(inv, "grand_total") - paid(inv) - d(inv, "_credited")));
  }

  String paymentStatus(M inv) {
    return inv.containsKey("_return_status") ? s(inv, "_return_status") : balanceDue(inv) <= 0.005 ? "paid" : paid(inv) > 0 ? "partial" : "unpaid";
  }

  M invoiceJson(M inv) {
    M m = strip(inv);
    List<M> items = new ArrayList<>(), pays = new ArrayList<>();
    for (M it : maps(inv.get("items"))) items.add(strip(it));
    for (M p : paymentsOf(l(inv, "id"))) pays.add(paymentJson(p));
    m.putAll(map("items", items, "payments", pays, "amount_paid", paid(inv), "balance_due", balanceDue(inv), "payment_status", paymentStatus(inv),
        "created_at", iso(l(inv, "_t")), "invoice_date", date(l(inv, "_t")), "updated_at", iso(l(inv, "_updated"))));
    return m;
  }

  static M paymentJson(M p) {
    M m = strip(p);
    m.put("paid_at", iso(l(p, "_t")));
    return m;
  }

  Object listInvoices(Ctx c) {
    List<M> out = new ArrayList<>();
    for (M inv : invoices)
      if ((c.q("status").isEmpty() || c.q("status").equals(inv.get("status")) || c.q("status").equals(paymentStatus(inv)))
          && (c.q("customer").isEmpty() || c.q("customer").equals(s(inv, "customer_id")))) out.add(invoiceJson(inv));
    out.sort(Comparator.comparing((M i) -> s(i, "created_at")).thenComparing(i -> l(i, "id")).reversed());
    return c.page(out);
  }

  /** The sale's customer: by customer_id, else by phone; null for a walk-in. */
  M saleCustomer(M b) {
    Long cid = ln(b, "customer_id", "customer");
    if (cid != null && cid > 0) return customer(cid);
    String phone = digits(s(b, "customer_phone"));
    for (M x : customers) if (phone.length() >= 10 && phone.equals(digits(s(x, "phone")))) return x;
    return null;
  }

  static boolean interType(String raw) {
    return lower(raw).contains("inter") || lower(raw).equals("igst");
  }

  /**
   * Prices lines and totals. GST is added on top of the price after the line and invoice discounts. A line names a product
   * by server id; a line without product_id is free text and moves no stock.
   */
  M price(List<M> raw, double disc, String discType, boolean inter) {
    if (raw.isEmpty()) throw bad("Add at least one item");
    List<M> lines = new ArrayList<>();
    double sub = 0;
    for (M it : raw) {
      Long pid = ln(it, "product_id", "product");
      M p = pid == null || pid == 0 ? null : find(products, pid);
      if (pid != null && pid != 0 && p == null) throw bad("Unknown product id " + pid);
      String name = p != null ? s(p, "name") : s(it, "product_name", "name");
      Double q = dn(it, "quantity", "qty"), up = dn(it, "unit_price", "price"), gr = dn(it, "gst_rate");
      double price = up != null ? up : p != null ? d(p, "selling_price") : 0, rate = gr != null ? gr : p != null ? d(p, "gst_rate") : 0;
      if (name.isEmpty()) throw bad("Each item needs a product_id or a product_name");
      if (q == null || q <= 0) throw bad("Quantity of " + name + " must be greater than zero");
      if (price < 0 || rate < 0 || rate > 28) throw bad("Invalid price or GST rate for " + name);
      double gross = q * price, dp = Math.max(0, Math.min(100, d(it, "discount_percent")));
      double da = d(it, "discount_amount") > 0 ? Math.min(gross, d(it, "discount_amount")) : gross * dp / 100;
      sub += gross - da;
      lines.add(map("product_id", p == null ? null : p.get("id"), "product_name", name, "hsn_code", has(it, "hsn_code") || p == null ? s(it, "hsn_code") : p.get("hsn_code"),
          "unit", p != null ? p.get("unit") : "pcs", "gst_rate", rate, "quantity", r3(q), "unit_price", r2(price),
          "discount_percent", r2(gross > 0 ? da / gross * 100 : dp), "discount_amount", r2(da), "total", r2(gross - da),
          "price_override_reason", s(it, "price_override_reason"), "price_overridden", p != null && Math.abs(price - d(p, "selling_price")) > 0.001,
          "batch_id", ln(it, "batch_id"), "_net", gross - da, "_cost", p != null ? d(p, "cost_price") : 0.0));
    }
    boolean pct = lower(discType).startsWith("perc");
    double discAmt = Math.max(0, pct ? sub * Math.min(100, disc) / 100 : Math.min(disc, sub)), factor = sub > 0 ? (sub - discAmt) / sub : 0;
    double cg = 0, ig = 0, taxable = 0;
    for (M line : lines) {
      double tx = r2(d(line, "_net") * factor), tax = tx * d(line, "gst_rate") / 100, half = inter ? 0 : r2(tax / 2), i = inter ? r2(tax) : 0;
      line.putAll(map("taxable", tx, "cgst", half, "sgst", half, "igst", i, "gst_amount", r2(half * 2 + i), "line_total", r2(tx + half * 2 + i)));
      line.remove("_net");
      cg += half;
      ig += i;
      taxable += tx;
    }
    double gst = r2(cg * 2 + ig), grand = r2(taxable + gst), roundOff = flag("round_off_enabled") ? r2(Math.round(grand) - grand) : 0;
    return map("items", lines, "subtotal", r2(sub), "discount", r2(Math.max(0, disc)), "discount_type", pct ? "percentage" : "fixed",
        "discount_amount", r2(discAmt), "taxable_amount", r2(taxable), "cgst_total", r2(cg), "sgst_total", r2(cg), "igst_total", r2(ig),
        "gst_total", gst, "round_off", roundOff, "grand_total", r2(grand + roundOff), "gst_type", inter ? "inter-state" : "intra-state");
  }

  /** Takes (sign -1, named batch first, then by expiry) or puts back (sign +1) an invoice's stock. Returns shortage warnings. */
  List<String> invoiceStock(M inv, int sign, String by) {
    List<String> warnings = new ArrayList<>();
    String no = s(inv, "invoice_number");
    for (M it : maps(inv.get("items"))) {
      M p = ln(it.get("product_id")) == null ? null : find(products, l(it, "product_id"));
      if (p == null) continue;
      double q = d(it, "quantity"), left = q;
      if (sign > 0) {
        for (Object o : (List<?>) it.getOrDefault("_alloc", List.of())) {
          Object[] a = (Object[]) o;
          M x = find(batches, (Long) a[0]);
          if (x != null) x.put("quantity", r3(d(x, "quantity") + (Double) a[1]));
        }
        it.remove("_alloc");
        moveStock(p, q, "sale_reversal", "Reversed " + no, by, no);
        continue;
      }
      if (d(p, "current_stock") < q - 0.0005) warnings.add("Stock of " + p.get("name") + " is short: " + plain(d(p, "current_stock")) + " available, " + plain(q) + " billed");
      List<M> order = batchesOf(l(p, "id"));
      M named = ln(it.get("batch_id")) == null ? null : find(batches, l(it, "batch_id"));
      if (named != null && order.remove(named)) order.add(0, named);
      List<Object[]> alloc = new ArrayList<>();
      for (M x : order) {
        double take = Math.min(left, d(x, "quantity"));
        if (take <= 0) continue;
        x.put("quantity", r3(d(x, "quantity") - take));
        alloc.add(new Object[]{x.get("id"), take});
        it.putIfAbsent("batch_no", x.get("batch_no"));
        left -= take;
      }
      it.put("_alloc", alloc);
      moveStock(p, -q, "sale", "Sold on " + no, by, no);
    }
    inv.put("_stock", sign < 0);
    return warnings;
  }

  String newInvoiceNumber(String wanted) {
    if (!wanted.isEmpty() && invoices.stream().noneMatch(i -> wanted.equals(i.get("invoice_number")))) return wanted;
    while (true) {
      String n = seq(s(settings, "invoice_prefix"), next("invoice_no"));
      if (invoices.stream().noneMatch(i -> n.equals(i.get("invoice_number")))) return n;
    }
  }

  private static boolean interFrom(M b, boolean def) {
    return has(b, "gst_type") || has(b, "supply_type") ? interType(s(b, "gst_type", "supply_type")) : def;
  }

  /** Creates an invoice from a request-like body (POS, quotation and proforma conversion). */
  M makeInvoice(M b, User by, List<String> warnings) {
    M cust = saleCustomer(b);
    String custState = cust != null ? s(cust, "state") : s(b, "customer_state"), method = lower(s(b, "payment_method"));
    M priced = price(maps(b.get("items")), d(b, "discount"), s(b, "discount_type"), interFrom(b, inter(custState)));
    List<M> pays = b.containsKey("payments") ? maps(b.get("payments"))
        : method.equals("credit") ? List.of() : List.of(map("method", method, "amount", priced.get("grand_total")));
    List<M> accepted = checkPayments(pays, cust, d(priced, "grand_total"));
    Set<String> methods = new TreeSet<>();
    accepted.forEach(p -> methods.add(s(p, "method")));
    String gstin = (cust != null ? s(cust, "gstin") : s(b, "customer_gstin")).toUpperCase(Locale.ROOT), type = lower(s(b, "invoice_type", "document_type"));
    Long when = time(b.get("created_at"));
    M inv = map("id", next("invoice"), "invoice_number", newInvoiceNumber(s(b, "invoice_number")), "customer_id", cust == null ? null : cust.get("id"),
        "customer_name", cust != null ? cust.get("name") : s(b, "customer_name").isEmpty() ? "Walk-in Customer" : s(b, "customer_name"),
        "customer_phone", cust != null ? cust.get("phone") : s(b, "customer_phone"),
        "customer_address", !s(b, "customer_address").isEmpty() || cust == null ? s(b, "customer_address") : cust.get("address"),
        "customer_gstin", gstin, "customer_state", custState);
    inv.putAll(priced);
    inv.putAll(map("invoice_type", type.equals("b2b") || !gstin.isEmpty() && !type.equals("b2c") ? "b2b" : "b2c",
        "status", lower(s(b, "status")).equals("draft") ? "draft" : "finalized",
        "payment_method", methods.size() > 1 ? "split" : methods.isEmpty() ? (method.isEmpty() ? "credit" : method) : methods.iterator().next(),
        "notes", s(b, "notes"), "created_by", by.username, "irn", "", "irn_status", "draft", "ewb_no", "",
        "latitude", dn(b.get("latitude")), "longitude", dn(b.get("longitude")), "install_id", s(b, "install_id", "device_id"),
        "_user", by.id, "_t", when != null && when <= now() + 60_000 ? when : now(), "_updated", now()));
    invoices.add(inv);
    for (M p : accepted) addPayment(inv, p, by.username);
    if (live(inv)) finalizeEffects(inv, by.username, warnings);
    return inv;
  }

  private void finalizeEffects(M inv, String by, List<String> warnings) {
    warnings.addAll(invoiceStock(inv, -1, by));
    M cust = custOf(inv);
    if (cust == null || !flag("enable_loyalty")) return;
    long pts = (long) Math.floor(d(inv, "grand_total") * intSetting("loyalty_points_per_rupee") / 100.0);
    inv.put("loyalty_points_earned", pts);
    addPoints(cust, pts);
  }

  /** Normalises the payments of a sale (change is not kept) and checks wallet, points and gift-card balances. */
  private List<M> checkPayments(List<M> pays, M cust, double grand) {
    List<M> out = new ArrayList<>();
    Map<String, Double> used = new HashMap<>();
    double total = 0;
    for (M p : pays) {
      String m = lower(s(p, "method")).replace("giftcard", "gift_card").replace("points", "loyalty");
      double amt = m.equals("loyalty") && l(p, "points") > 0 ? l(p, "points") / (double) REDEEM_RATE : d(p, "amount");
      amt = Math.min(amt, r2(grand - total));
      if (m.equals("credit") || amt <= 0) continue;
      total = r2(total + amt);
      M pay = map("method", m.isEmpty() ? "cash" : m, "amount", r2(amt), "reference", s(p, "reference"), "points", m.equals("loyalty") ? Math.round(amt * REDEEM_RATE) : 0L);
      checkDraw(pay, cust, used);
      out.add(pay);
    }
    return out;
  }

  /** Refuses a wallet, loyalty or gift-card payment the balance can't cover; used accumulates within one sale. */
  private void checkDraw(M p, M cust, Map<String, Double> used) {
    String m = s(p, "method");
    double amt = d(p, "amount");
    if ((m.equals("wallet") || m.equals("loyalty")) && cust == null) throw bad("A " + m + " payment needs a customer");
    if (m.equals("wallet") && d(cust, "wallet") < used.merge("wallet", amt, Double::sum) - 0.005) throw bad("Wallet balance is only Rs " + money(d(cust, "wallet")));
    if (m.equals("loyalty")) {
      if (l(p, "points") < MIN_REDEEM) throw bad("At least " + MIN_REDEEM + " points must be redeemed");
      if (used.merge("points", (double) l(p, "points"), Double::sum) > l(cust, "loyalty_points")) throw bad("Customer has only " + l(cust, "loyalty_points") + " points");
    }
    if (m.equals("gift_card")) {
      M g = giftCard(s(p, "reference")), j = giftCardJson(g);
      if (!b(j, "is_active", false)) throw bad("Gift card " + g.get("code") + " is " + j.get("status"));
      if (d(g, "balance") < used.merge("gc:" + g.get("code"), amt, Double::sum) - 0.005) throw bad("Gift card balance is only Rs " + money(d(g, "balance")));
    }
  }

  /** Records a checked payment and draws the wallet, points or gift card (sign -1); sign +1 gives them back. */
  void draw(M inv, M p, int sign) {
    M cust = custOf(inv);
    double amt = d(p, "amount") * sign;
    if (cust != null && "wallet".equals(p.get("method"))) cust.put("wallet", r2(d(cust, "wallet") + amt));
    if (cust != null && "loyalty".equals(p.get("method"))) addPoints(cust, l(p, "points") * sign);
    if ("gift_card".equals(p.get("method"))) {
      M g = giftCard(s(p, "reference"));
      g.put("balance", r2(d(g, "balance") + amt));
      g.put("last_used_at", iso(now()));
    }
  }

  M addPayment(M inv, M p, String by) {
    draw(inv, p, -1);
    M pay = map("id", next("payment"), "invoice_id", inv.get("id"), "received_by", by, "_t", now());
    pay.putAll(p);
    payments.add(pay);
    return pay;
  }

  Object createInvoice(Ctx c) {
    String install = s(c.body, "install_id", "device_id"), ref = s(c.body, "client_ref", "local_id") + "|" + s(c.body, "invoice_number");
    for (M inv : invoices) // the app may send the same offline bill twice: answer with the stored one
      if (!install.isEmpty() && !ref.equals("|") && install.equals(inv.get("install_id")) && ref.equals(inv.get("_ref"))) {
        M m = invoiceJson(inv);
        m.putAll(map("success", true, "duplicate", true, "message", "Invoice already received"));
        return m;
      }
    List<String> warnings = new ArrayList<>();
    M inv = makeInvoice(c.body, c.user, warnings);
    inv.put("_ref", ref);
    M m = invoiceJson(inv);
    m.putAll(map("success", true, "message", "Invoice " + inv.get("invoice_number") + " saved", "warnings", warnings));
    return new Reply(201, m);
  }

  private void refuseChange(M inv, String what) {
    if ("cancelled".equals(inv.get("status"))) throw bad("Invoice " + inv.get("invoice_number") + " is cancelled");
    if ("generated".equals(inv.get("irn_status"))) throw bad("Cancel the e-invoice (IRN) before you " + what + " this bill");
    if (docs.salesReturns.stream().anyMatch(r -> l(r, "original_invoice_id") == l(inv, "id"))) throw bad("A bill with returns cannot be " + what + "ed");
  }

  private void undoLoyalty(M inv) {
    M cust = custOf(inv);
    if (cust != null) addPoints(cust, -l(inv, "loyalty_points_earned"));
    inv.remove("loyalty_points_earned");
  }

  Object updateInvoice(Ctx c) {
    M inv = invoice(c.id(0)), b = c.body;
    refuseChange(inv, "edit");
    boolean finalize = b(b, "finalize", false) || b(b, "finalise", false) || lower(s(b, "status")).equals("finalized");
    M priced = price(maps(b.containsKey("items") ? b.get("items") : inv.get("items")), d(has(b, "discount") ? b : inv, "discount"),
        s(has(b, "discount_type") ? b : inv, "discount_type"), interFrom(b, "inter-state".equals(inv.get("gst_type"))));
    if (paid(inv) > d(priced, "grand_total") + 0.005) throw bad("The new total is below the amount already paid (Rs " + money(paid(inv)) + ")");
    if (Boolean.TRUE.equals(inv.get("_stock"))) invoiceStock(inv, +1, who(c));
    undoLoyalty(inv);
    inv.putAll(priced);
    if (finalize) inv.put("status", "finalized");
    inv.put("_updated", now());
    List<String> warnings = new ArrayList<>();
    if (live(inv)) finalizeEffects(inv, who(c), warnings);
    M m = invoiceJson(inv);
    m.putAll(map("success", true, "message", finalize ? "Bill finalised" : "Bill saved", "warnings", warnings));
    return m;
  }

  Object cancelInvoice(Ctx c) {
    M inv = invoice(c.id(0));
    refuseChange(inv, "cancel");
    if (Boolean.TRUE.equals(inv.get("_stock"))) invoiceStock(inv, +1, who(c));
    undoLoyalty(inv);
    for (M p : paymentsOf(l(inv, "id"))) draw(inv, p, +1);
    inv.putAll(map("status", "cancelled", "cancel_reason", s(c.body, "reason"), "cancelled_at", iso(now()), "_updated", now()));
    notify("invoice", "Invoice cancelled", "Invoice " + inv.get("invoice_number") + " was cancelled by " + who(c));
    return map("success", true, "message", "Bill " + inv.get("invoice_number") + " cancelled and stock restored", "invoice_id", inv.get("id"), "status", "cancelled");
  }

  Object recordPayment(Ctx c) {
    M inv = invoice(c.id(0));
    if (!live(inv)) throw bad("Payments can only be taken on finalised bills");
    double due = balanceDue(inv);
    if (due <= 0.005) throw bad("Invoice " + inv.get("invoice_number") + " is already fully paid");
    if (!(d(c.body, "amount") > 0) && l(c.body, "points") <= 0) throw bad("Amount must be greater than zero");
    if (d(c.body, "amount") > due + 0.005) throw bad("Amount exceeds the balance due (Rs " + money(due) + ")");
    M cust = custOf(inv);
    List<M> ok = checkPayments(List.of(c.body), cust, due);
    if (ok.isEmpty()) throw bad("Amount must be greater than zero");
    M p = addPayment(inv, ok.get(0), who(c));
    inv.put("_updated", now());
    notify("payment", "Payment received", "Rs " + money(d(p, "amount")) + " (" + p.get("method") + ") received for " + inv.get("invoice_number"));
    return new Reply(201, map("success", true, "message", "Payment of Rs " + money(d(p, "amount")) + " recorded", "invoice_id", inv.get("id"),
        "payment", paymentJson(p), "payment_status", paymentStatus(inv), "amount_paid", paid(inv), "balance_due", balanceDue(inv)));
  }

  Object paymentLink(Ctx c) {
    M inv = invoice(id(c.body, "invoice_id is required", "invoice_id"));
    String upi = s(settings, "upi_id"), no = s(inv, "invoice_number");
    double due = balanceDue(inv), amt = d(c.body, "amount") > 0 ? d(c.body, "amount") : due;
    if (!live(inv)) throw bad("Invoice " + no + " is not finalised");
    if (upi.isEmpty()) throw bad("Set the shop's UPI ID in business settings first");
    if (due <= 0.005) throw bad("Invoice " + no + " is already paid");
    if (amt > due + 0.005) throw bad("Amount exceeds the balance due (Rs " + money(due) + ")");
    String uri = "upi://pay?pa=" + enc(upi) + "&pn=" + enc(s(profile, "name")) + "&am=" + money(amt) + "&cu=INR&tn=" + enc("Invoice " + no);
    return new Reply(201, map("success", true, "id", next("paylink"), "invoice_id", inv.get("id"), "invoice_number", no, "upi_uri", uri,
        "upi_id", upi, "amount", money(amt), "expires_at", iso(now() + 86_400_000L)));
  }

  Object sendInvoice(Ctx c) {
    M inv = invoice(c.id(0));
    String method = lower(s(c.body, "method")), to = s(c.body, "phone", "email"), dg = digits(to);
    if (!Set.of("whatsapp", "sms", "email").contains(method)) throw bad("Unsupported send method: " + method);
    if (method.equals("email") ? !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : dg.length() < 10) throw bad("Enter a valid " + (method.equals("email") ? "email address" : "phone number"));
    String text = enc("Invoice " + inv.get("invoice_number") + " from " + profile.get("name") + " for Rs " + money(d(inv, "grand_total")));
    String url = method.equals("whatsapp") ? "https://wa.me/" + (dg.length() == 10 ? "91" : "") + dg + "?text=" + text
        : method.equals("sms") ? "sms:" + dg + "?body=" + text : "mailto:" + to + "?subject=" + text;
    inv.put("last_sent", map("method", method, "to", to, "sent_at", iso(now())));
    return map("success", true, "message", "Invoice " + inv.get("invoice_number") + " sent via " + method + " to " + to, "method", method,
        "to", to, "share_url", url, "sent_at", iso(now()));
  }

  // ------------------------------------------------------------------ attendance, daily closing, sync

  Object attendance(Ctx c, String action) {
    String today = LocalDate.now().toString();
    M rec = attendance.stream().filter(a -> l(a, "user_id") == c.user.id && today.equals(a.get("date"))).findFirst().orElse(null);
    if ("in".equals(action)) {
      if (rec != null) throw bad("Already checked in today");
      attendance.add(rec = map("user_id", c.user.id, "date", today, "check_in", iso(now()), "check_out", null, "in_at", gps(c.body)));
    } else if ("out".equals(action)) {
      if (rec == null) throw bad("Check in first");
      if (rec.get("check_out") != null) throw bad("Already checked out today");
      rec.putAll(map("check_out", iso(now()), "out_at", gps(c.body)));
    }
    return map("success", true, "date", today, "checked_in", rec != null, "checked_out", rec != null && rec.get("check_out") != null,
        "check_in", rec == null ? null : rec.get("check_in"), "check_out", rec == null ? null : rec.get("check_out"));
  }

  private static Object gps(M b) {
    return b.get("latitude") == null ? null : List.of(d(b, "latitude"), d(b, "longitude"));
  }

  M daySummary(LocalDate day) {
    long from = startOf(day), to = startOf(day.plusDays(1));
    double total = 0, gst = 0, disc = 0, profit = 0, credit = 0, cashExp = 0, opening = 0;
    int count = 0;
    M by = map("cash", 0.0, "upi", 0.0, "card", 0.0);
    for (M inv : reports.sales(from, to)) {
      count++;
      total += d(inv, "grand_total");
      gst += d(inv, "gst_total");
      disc += d(inv, "discount_amount");
      profit += reports.profit(inv);
      credit += balanceDue(inv);
    }
    for (M p : payments)
      if (l(p, "_t") >= from && l(p, "_t") < to && live(invoice(l(p, "invoice_id")))) by.put(s(p, "method"), r2(d(by, s(p, "method")) + d(p, "amount")));
    for (M e : docs.expenses) if (day.toString().equals(e.get("expense_date")) && "cash".equals(e.get("payment_method"))) cashExp += d(e, "amount");
    for (M cl : closings) if (s(cl, "closing_date").compareTo(day.toString()) < 0) opening = d(cl, "cash_collected");
    M m = map("success", true, "date", day.toString(), "closing_date", day.toString(), "total_sales", r2(total), "total_invoices", count,
        "cash_sales", by.remove("cash"), "upi_sales", by.remove("upi"), "card_sales", by.remove("card"), "other_payments", by,
        "credit_sales", r2(credit), "total_gst", r2(gst), "total_discount", r2(disc), "total_profit", r2(profit), "cash_expenses", r2(cashExp),
        "opening_cash", r2(opening), "is_closed", false);
    m.put("cash_expected", r2(opening + d(m, "cash_sales")));
    closings.stream().filter(cl -> day.toString().equals(cl.get("closing_date"))).findFirst().ifPresent(cl -> m.putAll(cl));
    return m;
  }

  Object closingSummary(Ctx c) {
    return daySummary(parseDay(c.q("date"), LocalDate.now()));
  }

  Object closeDay(Ctx c) {
    LocalDate day = parseDay(s(c.body, "date", "closing_date"), LocalDate.now());
    Double cash = dn(c.body, "cash_collected", "cash_in_drawer");
    if (day.isAfter(LocalDate.now())) throw bad("Cannot close a future day");
    if (b(daySummary(day), "is_closed", false)) throw bad("Day " + day + " is already closed");
    if (cash == null || cash < 0) throw bad("cash_collected is required");
    M rec = daySummary(day);
    if (has(c.body, "opening_cash")) rec.putAll(map("opening_cash", r2(d(c.body, "opening_cash")), "cash_expected", r2(d(c.body, "opening_cash") + d(rec, "cash_sales"))));
    rec.putAll(map("id", next("closing"), "cash_collected", r2(cash), "cash_difference", r2(cash - d(rec, "cash_expected")), "notes", s(c.body, "notes"),
        "is_closed", true, "closed_at", iso(now()), "closed_by", who(c)));
    closings.add(rec);
    closings.sort(Comparator.comparing(x -> s(x, "closing_date")));
    notify("daily_closing", "Day closed", "Day " + day + " closed: sales Rs " + money(d(rec, "total_sales")) + ", cash difference Rs " + money(d(rec, "cash_difference")));
    M m = new M(rec);
    m.put("message", "Day " + day + " closed");
    return new Reply(201, m);
  }

  /** Pages of products, customers and invoices changed after ?last_synced (all when absent). */
  @SuppressWarnings("unchecked")
  Object sync(Ctx c) {
    Long since = time(c.query.get("last_synced"));
    int page = Math.max(1, c.qi("page", 1)), size = Math.max(1, c.qi("page_size", 500)), from = (page - 1) * size;
    M out = map("success", true), more = new M();
    Object[][] parts = {{"products", products}, {"customers", customers}, {"invoices", invoices}};
    for (Object[] part : parts) {
      List<M> rows = new ArrayList<>();
      for (M x : (List<M>) part[1]) if (since == null || l(x, "_updated") > since)
        rows.add(part[0].equals("products") ? productJson(x) : part[0].equals("customers") ? customerJson(x) : invoiceJson(x));
      out.put((String) part[0], rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
      more.put((String) part[0], rows.size() > from + size);
    }
    out.putAll(map("synced_at", iso(now()), "has_more", more));
    return out;
  }
}
