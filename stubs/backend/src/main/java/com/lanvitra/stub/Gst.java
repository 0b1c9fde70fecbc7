// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// GST returns (GSTR-1, 3B, 9, 9C) from the stored invoices, the IMS queue from the stored purchase bills,
// and a local imitation of e-invoice (IRN) and e-way bill generation: nothing is sent anywhere.
package com.lanvitra.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static com.lanvitra.stub.U.*;

final class Gst {
  static final List<String> IMS_ACTIONS = List.of("pending", "accepted", "rejected", "deferred");
  static final double B2CL_LIMIT = 100_000;
  private static final DateTimeFormatter NIC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  private final Shop shop;
  private final Map<Long, String> imsActions = new HashMap<>();

  Gst(Shop shop) {
    this.shop = shop;
  }

  private String gstin() {
    return s(shop.profile, "gstin");
  }

  Object status() {
    boolean einv = b(shop.profile, "e_invoice_enabled", false);
    return map("success", true, "gstin", gstin(), "gst_enabled", b(shop.profile, "gst_enabled", true), "e_invoice_enabled", einv,
        "e_waybill_enabled", b(shop.profile, "e_waybill_enabled", false), "nic_configured", einv && !gstin().isEmpty());
  }

  /** Finalised invoices of ?month=YYYY-MM (default: this month). */
  private List<M> month(Ctx c, YearMonth[] m) {
    try {
      m[0] = c.q("month").isEmpty() ? YearMonth.now() : YearMonth.parse(c.q("month"));
    } catch (DateTimeException e) {
      throw bad("month must be YYYY-MM");
    }
    return shop.reports.sales(startOf(m[0].atDay(1)), startOf(m[0].plusMonths(1).atDay(1)));
  }

  /** First day of ?fy=2025-2026 (or 2025-26); the current financial year by default. */
  private static LocalDate fy(Ctx c) {
    String f = c.q("fy");
    if (!f.isEmpty() && !f.matches("\\d{4}-\\d{2,4}")) throw bad("fy must look like 2025-2026");
    LocalDate t = LocalDate.now();
    return LocalDate.of(f.isEmpty() ? (t.getMonthValue() >= 4 ? t.getYear() : t.getYear() - 1) : Integer.parseInt(f.substring(0, 4)), 4, 1);
  }

  private List<M> year(LocalDate start) {
    return shop.reports.sales(startOf(start), startOf(start.plusYears(1)));
  }

  private static String fyName(LocalDate start) {
    return start.getYear() + "-" + (start.getYear() + 1);
  }

  Object gstr1(Ctx c) {
    YearMonth[] m = new YearMonth[1];
    List<M> invs = month(c, m);
    Map<String, List<M>> b2b = new TreeMap<>(), b2cl = new TreeMap<>();
    double taxable = 0, grand = 0;
    for (M inv : invs) {
      taxable += d(inv, "taxable_amount");
      grand += d(inv, "grand_total");
      M row = map("inum", inv.get("invoice_number"), "idt", day(l(inv, "_t")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
          "val", inv.get("grand_total"), "txval", inv.get("taxable_amount"), "pos", s(inv, "customer_state"));
      if (!s(inv, "customer_gstin").isEmpty()) b2b.computeIfAbsent(s(inv, "customer_gstin"), k -> new ArrayList<>()).add(row);
      else if ("inter-state".equals(inv.get("gst_type")) && d(inv, "grand_total") > B2CL_LIMIT)
        b2cl.computeIfAbsent(s(inv, "customer_state"), k -> new ArrayList<>()).add(row); // keyed by place of supply
    }
    List<M> a = new ArrayList<>(), bl = new ArrayList<>();
    b2b.forEach((k, v) -> a.add(map("ctin", k, "inv", v)));
    b2cl.forEach((k, v) -> bl.add(map("ctin", k, "inv", v)));
    return map("success", true, "gstin", gstin(), "fp", String.format("%02d%d", m[0].getMonthValue(), m[0].getYear()),
        "summary", map("total_invoices", invs.size(), "total_taxable", r2(taxable), "total_grand", r2(grand)), "b2b", a, "b2cl", bl);
  }

  /** Sections by buyer GSTIN (b2b / b2c) and nil-rated lines, each with taxable value and tax per rate. */
  Object gstr3b(Ctx c) {
    YearMonth[] m = new YearMonth[1];
    List<M> invs = month(c, m);
    M out = map("success", true, "period", "", "summary", null), sum = map("total_invoices", invs.size(), "total_taxable", 0.0, "total_cgst", 0.0,
        "total_sgst", 0.0, "total_igst", 0.0, "total_cess", 0.0);
    for (String k : new String[]{"b2b", "b2c", "nil_rated"}) out.put(k, map("count", 0, "taxable_by_rate", new TreeMap<String, M>()));
    for (M inv : invs) {
      Set<String> seen = new HashSet<>();
      for (M it : maps(inv.get("items"))) {
        String sec = d(it, "gst_rate") == 0 ? "nil_rated" : s(inv, "customer_gstin").isEmpty() ? "b2c" : "b2b";
        M section = obj(out.get(sec));
        if (seen.add(sec)) section.put("count", (int) section.get("count") + 1);
        @SuppressWarnings("unchecked") Map<String, M> byRate = (Map<String, M>) section.get("taxable_by_rate");
        M bucket = byRate.computeIfAbsent(rateKey(d(it, "gst_rate")), k -> map("taxable", 0.0, "cgst", 0.0, "sgst", 0.0, "igst", 0.0, "cess", 0.0));
        for (String k : new String[]{"taxable", "cgst", "sgst", "igst"}) {
          bucket.put(k, r2(d(bucket, k) + d(it, k)));
          sum.put("total_" + k, r2(d(sum, "total_" + k) + d(it, k)));
        }
      }
    }
    out.putAll(map("period", m[0].toString(), "summary", sum));
    return out;
  }

  private static M taxes(M inv) {
    return map("taxable", inv.get("taxable_amount"), "cgst", inv.get("cgst_total"), "sgst", inv.get("sgst_total"), "igst", inv.get("igst_total"));
  }

  private static void add(M totals, M row) {
    for (String k : new String[]{"taxable", "cgst", "sgst", "igst"}) totals.put(k, r2(d(totals, k) + d(row, k)));
  }

  Object gstr9(Ctx c) {
    LocalDate start = fy(c);
    List<M> rows = new ArrayList<>();
    M tot = map("taxable", 0.0, "cgst", 0.0, "sgst", 0.0, "igst", 0.0, "cess", 0.0, "total", 0.0);
    for (M inv : year(start)) {
      M row = map("invoice_number", inv.get("invoice_number"), "invoice_date", date(l(inv, "_t")), "customer_gstin", s(inv, "customer_gstin"));
      row.putAll(taxes(inv));
      row.putAll(map("cess", 0.0, "total", inv.get("grand_total")));
      rows.add(row);
      add(tot, row);
      tot.put("total", r2(d(tot, "total") + d(inv, "grand_total")));
    }
    return map("success", true, "fy", fyName(start), "rows", rows, "totals", tot);
  }

  /** Books (invoices less sales returns and credit notes of the year) against the returns (invoices), and a flag per invoice. */
  Object gstr9c(Ctx c) {
    LocalDate start = fy(c);
    long from = startOf(start), to = startOf(start.plusYears(1));
    List<M> invs = year(start), rows = new ArrayList<>();
    Map<String, Integer> flags = new TreeMap<>();
    M tot = map("taxable", 0.0, "cgst", 0.0, "sgst", 0.0, "igst", 0.0, "cess", 0.0, "total_tax", 0.0, "grand_total", 0.0, "invoice_count", invs.size());
    for (M inv : invs) {
      double expected = maps(inv.get("items")).stream().mapToDouble(it -> d(it, "taxable") * d(it, "gst_rate") / 100).sum();
      String flag = "b2b".equals(inv.get("invoice_type")) && s(inv, "customer_gstin").isEmpty() ? "NO_GSTIN"
          : Math.abs(expected - d(inv, "gst_total")) > 0.05 * maps(inv.get("items")).size() ? "TAX_MISMATCH" : "OK";
      flags.merge(flag, 1, Integer::sum);
      M row = map("invoice_number", inv.get("invoice_number"), "invoice_date", date(l(inv, "_t")), "customer_name", s(inv, "customer_name"),
          "customer_gstin", s(inv, "customer_gstin"));
      row.putAll(taxes(inv));
      row.putAll(map("total", inv.get("grand_total"), "audit_flag", flag));
      rows.add(row);
      add(tot, row);
      tot.put("grand_total", r2(d(tot, "grand_total") + d(inv, "grand_total")));
    }
    double tax = r2(d(tot, "cgst") + d(tot, "sgst") + d(tot, "igst")), adj = 0;
    tot.put("total_tax", tax);
    for (M r : shop.docs.salesReturns) if (l(r, "_t") >= from && l(r, "_t") < to) adj += d(r, "total_amount");
    for (M n : shop.docs.creditNotes) if (l(n, "_t") >= from && l(n, "_t") < to) adj += d(n, "amount");
    List<M> rec = new ArrayList<>(List.of(line("Turnover (taxable value)", d(tot, "taxable") - adj, d(tot, "taxable"))));
    for (String k : new String[]{"cgst", "sgst", "igst"}) rec.add(line(k.toUpperCase(), d(tot, k), d(tot, k)));
    rec.add(line("Total tax", tax, tax));
    return map("success", true, "fy", fyName(start), "particulars", map("company_name", s(shop.profile, "name"), "gstin", gstin(),
            "financial_year", fyName(start), "invoice_count", invs.size(), "turnover", tot.get("taxable"), "grand_total", tot.get("grand_total"), "total_tax", tax),
        "reconciliation", rec, "rows", rows, "flag_counts", flags, "totals", tot);
  }

  private static M line(String head, double books, double returns) {
    double diff = r2(books - returns);
    return map("head", head, "as_per_books", r2(books), "as_per_returns", r2(returns), "difference", diff,
        "remarks", Math.abs(diff) < 0.01 ? "Matched" : "Sales returns and credit notes in books");
  }

  // ------------------------------------------------------------------ IMS: inward supplies from purchase bills of suppliers with a GSTIN

  private static long importId(M bill) { // one import per month of bill date, e.g. 202604
    return Long.parseLong(s(bill, "bill_date").substring(0, 7).replace("-", ""));
  }

  /** match_status is "mismatch" when the tax type (IGST or CGST/SGST) does not fit the supplier's state code. */
  private M entry(M bill) {
    String g = s(bill, "supplier_gstin"), mine = s(shop.profile, "state_code");
    boolean taxed = d(bill, "total") > d(bill, "taxable_amount"), ok = !taxed || mine.isEmpty() || (d(bill, "igst") > 0) != g.startsWith(mine);
    return map("id", bill.get("id"), "import_id", importId(bill), "supplier_gstin", g, "supplier_name", bill.get("supplier_name"),
        "invoice_number", bill.get("bill_number"), "invoice_date", bill.get("bill_date"), "txval", d(bill, "taxable_amount"), "iamt", d(bill, "igst"),
        "camt", d(bill, "cgst"), "samt", d(bill, "sgst"), "csamt", 0.0, "total", d(bill, "total"), "itc_eligible", taxed,
        "match_status", ok ? "matched" : "mismatch", "ims_action", imsActions.getOrDefault(l(bill, "id"), "pending"));
  }

  private List<M> entries(Long importId) {
    List<M> out = new ArrayList<>();
    for (M b : shop.docs.bills) if (!s(b, "supplier_gstin").isEmpty() && (importId == null || importId(b) == importId)) out.add(entry(b));
    return out;
  }

  private M imsImport(long id) {
    int n = entries(id).size();
    return n == 0 ? null : map("id", id, "fp", String.format("%02d%d", id % 100, id / 100), "entry_count", n, "created_at", iso(now()));
  }

  private M summary(Long importId) {
    M actions = new M(), tax = new M(), match = new M();
    double itc = 0;
    for (String a : IMS_ACTIONS) actions.putAll(map(a, 0));
    for (String a : IMS_ACTIONS) tax.putAll(map(a, 0.0));
    List<M> es = entries(importId);
    for (M e : es) {
      String a = s(e, "ims_action");
      double t = d(e, "iamt") + d(e, "camt") + d(e, "samt");
      actions.put(a, (int) actions.get(a) + 1);
      tax.put(a, r2(d(tax, a) + t));
      match.put(s(e, "match_status"), (int) match.getOrDefault(s(e, "match_status"), 0) + 1);
      if (a.equals("accepted") && b(e, "itc_eligible", false)) itc += t;
    }
    return map("import", importId == null ? null : imsImport(importId), "actions", actions, "tax_by_action", tax, "itc_accepted", r2(itc),
        "match", match, "entry_count", es.size());
  }

  Object ims(Ctx c) {
    Long imp = ln(c.query.get("import"));
    String action = c.q("action");
    if (!action.isEmpty() && !IMS_ACTIONS.contains(action)) throw bad("Unknown IMS action: " + action);
    if (imp != null && imsImport(imp) == null) throw notFound("IMS import " + imp);
    List<M> es = new ArrayList<>(), imports = new ArrayList<>();
    for (M e : entries(imp)) if (action.isEmpty() || action.equals(e.get("ims_action"))) es.add(e);
    TreeSet<Long> ids = new TreeSet<>(Comparator.reverseOrder());
    for (M b : shop.docs.bills) if (!s(b, "supplier_gstin").isEmpty()) ids.add(importId(b));
    for (Long id : ids) imports.add(imsImport(id));
    return map("success", true, "summary", summary(imp), "entries", es, "imports", imports);
  }

  Object imsAction(Ctx c) {
    String action = lower(s(c.body, "action"));
    M bill = Shop.find(shop.docs.bills, c.id(0));
    if (!IMS_ACTIONS.contains(action)) throw bad("Action must be one of " + IMS_ACTIONS);
    if (bill == null || s(bill, "supplier_gstin").isEmpty()) throw notFound("IMS entry " + c.id(0));
    imsActions.put(c.id(0), action);
    return map("success", true, "message", "Marked " + action, "entry", entry(bill), "summary", summary(null));
  }

  // ------------------------------------------------------------------ e-invoice (IRN) and e-way bill

  private static M irnJson(M inv, String message) {
    return map("success", true, "message", message, "invoice_id", inv.get("id"), "invoice_number", inv.get("invoice_number"), "irn", inv.get("irn"),
        "ack_no", s(inv, "ack_no"), "ack_date", inv.get("ack_date"), "cancel_date", inv.get("irn_cancel_date"), "irn_status", inv.get("irn_status"));
  }

  /** B2B bills and any bill with an IRN, newest first. */
  Object einvoices() {
    List<M> rows = new ArrayList<>();
    for (M inv : shop.reports.sales(null, null))
      if ("b2b".equals(inv.get("invoice_type")) || !s(inv, "irn").isEmpty())
        rows.add(0, map("invoice_id", inv.get("id"), "invoice_number", inv.get("invoice_number"), "grand_total", inv.get("grand_total"), "irn", inv.get("irn"),
            "ack_no", s(inv, "ack_no"), "ack_date", inv.get("ack_date"), "irn_status", inv.get("irn_status"), "error_message", s(inv, "irn_error")));
    return map("success", true, "rows", rows);
  }

  /** IRN = SHA-256 of GSTIN, financial year and document number, as NIC makes it; the ack number comes from it. */
  Object generateIrn(Ctx c) {
    M inv = shop.invoice(c.id(0));
    String st = s(inv, "irn_status"), why = !b(shop.profile, "e_invoice_enabled", false) ? "E-invoicing is not enabled for this company"
        : gstin().isEmpty() ? "Set the company GSTIN first" : !shop.live(inv) ? "Only finalised bills can be e-invoiced"
        : s(inv, "customer_gstin").isEmpty() ? "E-invoice needs the buyer's GSTIN (B2B bill)"
        : st.equals("generated") ? "IRN already generated" : st.equals("cancelled") ? "The IRN of this bill was cancelled; issue a new bill" : null;
    if (why != null) {
      if (shop.live(inv) && !st.equals("generated") && !st.equals("cancelled")) inv.putAll(map("irn_status", "failed", "irn_error", why));
      throw bad(why);
    }
    LocalDate d = day(l(inv, "_t"));
    String irn = sha256(gstin() + "|" + fyName(LocalDate.of(d.getMonthValue() >= 4 ? d.getYear() : d.getYear() - 1, 4, 1)) + "|INV|" + inv.get("invoice_number"));
    // The acknowledgement number is computed here from the IRN, so a given bill always gets the
    // same one; on the NIC portal the IRP issues the acknowledgement number itself.
    inv.putAll(map("irn", irn, "ack_no", String.valueOf(100_000_000_000_000L + Long.parseLong(irn.substring(0, 12), 16) % 900_000_000_000_000L),
        "ack_date", LocalDateTime.now().format(NIC), "_ack", now(), "irn_status", "generated", "irn_error", ""));
    return irnJson(inv, "IRN generated for " + inv.get("invoice_number"));
  }

  Object cancelIrn(Ctx c) {
    M inv = shop.invoice(c.id(0));
    if (!"generated".equals(inv.get("irn_status"))) throw bad("No active IRN for " + inv.get("invoice_number"));
    if (now() - l(inv, "_ack") > 86_400_000L) throw bad("An IRN can only be cancelled within 24 hours");
    inv.putAll(map("irn_status", "cancelled", "irn_cancel_date", LocalDateTime.now().format(NIC), "irn_cancel_reason", s(c.body, "reason")));
    return irnJson(inv, "IRN cancelled for " + inv.get("invoice_number"));
  }

  /** 12-digit EWB number; valid one day per 200 km. Distance 0 means "work it out": the stand-in takes 100 km. */
  Object eway(Ctx c) {
    M inv = shop.invoice(c.id(0));
    double km = d(c.body, "distance");
    String vehicle = s(c.body, "vehicle_no").toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "");
    if (!b(shop.profile, "e_waybill_enabled", false)) throw bad("E-way bills are not enabled for this company");
    if (!shop.live(inv)) throw bad("Only finalised bills can have an e-way bill");
    if (!s(inv, "ewb_no").isEmpty()) throw bad("E-way bill " + inv.get("ewb_no") + " already exists");
    if (km < 0 || km > 4000) throw bad("Distance must be between 0 and 4000 km");
    if (!vehicle.isEmpty() && !vehicle.matches("[A-Z]{2}\\d{1,2}[A-Z]{0,3}\\d{4}")) throw bad("Invalid vehicle number: " + vehicle);
    km = km == 0 ? 100 : km;
    // The number is computed here from a hash of the invoice number and the current time, so it
    // differs on every call; on the e-way bill portal the portal assigns it.
    String ewb = String.valueOf(100_000_000_000L + Long.parseLong(sha256("EWB|" + inv.get("invoice_number") + now()).substring(0, 12), 16) % 900_000_000_000L);
    inv.putAll(map("ewb_no", ewb, "ewb_valid_date", LocalDate.now().plusDays((long) Math.ceil(km / 200)).atTime(23, 59, 59).format(NIC), "ewb_distance", km,
        "ewb_vehicle_no", vehicle, "ewb_transporter", s(c.body, "transporter_name", "transporter"), "ewb_transport_mode", s(c.body, "transport_mode")));
    return map("success", true, "message", "E-Way Bill generated: " + ewb, "invoice_id", inv.get("id"), "ewb_no", ewb,
        "ewb_valid_date", inv.get("ewb_valid_date"), "distance", km, "vehicle_no", vehicle);
  }

  static String sha256(String s) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
