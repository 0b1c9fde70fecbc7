// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// Suppliers, purchase bills and payments, purchase and sales returns, credit/debit notes, expenses,
// quotations and proformas, and production (BOMs, manufacturing runs, job work) of one company.
package com.lanvitra.stub;

import java.time.LocalDate;
import java.util.*;

import static com.lanvitra.stub.U.*;

final class Docs {
  private final Shop shop;
  final List<M> suppliers = new ArrayList<>(), bills = new ArrayList<>(), supplierPayments = new ArrayList<>(), purchaseReturns = new ArrayList<>(),
      salesReturns = new ArrayList<>(), creditNotes = new ArrayList<>(), debitNotes = new ArrayList<>(), expenses = new ArrayList<>(),
      categories = new ArrayList<>(), quotations = new ArrayList<>(), proformas = new ArrayList<>(), boms = new ArrayList<>(),
      runs = new ArrayList<>(), jobWorks = new ArrayList<>();

  Docs(Shop shop) {
    this.shop = shop;
  }

  /** Newest first, without internal keys. */
  private static List<M> views(List<M> list) {
    List<M> out = new ArrayList<>();
    for (M m : list) out.add(0, strip(m));
    return out;
  }

  private M product(M line) {
    return shop.product(id(line, "Each item needs a product_id", "product_id", "product"));
  }

  private static double positive(M line, String name) {
    double q = d(line, "quantity");
    if (!(q > 0)) throw bad("Quantity of " + name + " must be greater than zero");
    return q;
  }

  private void move(long productId, double q, String type, String notes, Ctx c, String ref) {
    M p = Shop.find(shop.products, productId);
    if (p != null) shop.moveStock(p, q, type, notes, Shop.who(c), ref);
  }

  private static void inStock(M p, double q) {
    if (d(p, "current_stock") < q - 0.0005) throw bad("Only " + plain(d(p, "current_stock")) + " of " + p.get("name") + " in stock");
  }

  // ------------------------------------------------------------------ suppliers and purchases

  M supplier(long id) {
    return Shop.need(suppliers, id, "Supplier");
  }

  /** Bills and job charges owed, less payments, purchase returns and debit notes. */
  double supplierBalance(long id) {
    double bal = 0;
    for (M b : bills) if (l(b, "supplier_id") == id) bal += d(b, "total");
    for (M p : supplierPayments) if (l(p, "supplier_id") == id) bal -= d(p, "amount");
    for (M r : purchaseReturns) if (l(r, "supplier_id") == id) bal -= d(r, "total");
    for (M n : debitNotes) if (l(n, "supplier_id") == id) bal -= d(n, "amount");
    for (M j : jobWorks) if (l(j, "party_id") == id) bal += d(j, "job_charges");
    return r2(bal);
  }

  private M supplierJson(M s) {
    M v = strip(s);
    v.put("current_balance", money(supplierBalance(l(s, "id"))));
    return v;
  }

  Object listSuppliers(Ctx c) {
    List<M> out = new ArrayList<>();
    for (M s : suppliers) out.add(supplierJson(s));
    return c.page(out);
  }

  Object createSupplier(Ctx c) {
    String name = s(c.body, "name"), gstin = s(c.body, "gstin").toUpperCase(Locale.ROOT);
    if (name.isEmpty()) throw bad("Supplier name is required");
    if (!gstin.isEmpty() && !gstin.matches("\\d{2}[A-Z0-9]{13}")) throw bad("Invalid GSTIN: " + gstin);
    for (M s : suppliers) if (name.equalsIgnoreCase(s(s, "name"))) throw bad("Supplier " + name + " already exists");
    M s = map("id", shop.next("supplier"), "name", name, "phone", s(c.body, "phone"), "gstin", gstin, "state", s(c.body, "state"),
        "address", s(c.body, "address"), "created_at", iso(now()));
    suppliers.add(s);
    return new Reply(201, supplierJson(s));
  }

  private M billJson(M b) {
    M v = strip(b);
    for (String k : new String[]{"taxable_amount", "igst", "cgst", "sgst", "total"}) v.put(k, money(d(b, k)));
    return v;
  }

  Object listBills(Ctx c) {
    List<M> out = new ArrayList<>();
    for (M b : bills) out.add(0, billJson(b));
    return c.page(out);
  }

  /** Lines at cost plus each product's GST (intra/inter-state from the supplier's state); stock in, cost price updated. */
  Object createBill(Ctx c) {
    M sup = supplier(id(c.body, "Select a supplier", "supplier_id"));
    String no = s(c.body, "bill_number");
    for (M b : bills) if (!no.isEmpty() && b.get("supplier_id").equals(sup.get("id")) && no.equalsIgnoreCase(s(b, "bill_number"))) throw bad("Bill " + no + " already exists");
    List<M> raw = maps(c.body.get("items")), lines = new ArrayList<>();
    if (raw.isEmpty()) throw bad("Add at least one item");
    double taxable = 0, tax = 0;
    for (M it : raw) {
      M p = product(it);
      double q = positive(it, s(p, "name")), unit = dn(it, "unit_cost") == null ? d(p, "cost_price") : d(it, "unit_cost"), tx = r2(q * unit);
      if (unit < 0) throw bad("Unit cost cannot be negative");
      taxable += tx;
      tax += r2(tx * d(p, "gst_rate") / 100);
      lines.add(map("product_id", p.get("id"), "product_name", p.get("name"), "quantity", r3(q), "unit_cost", r2(unit), "gst_rate", p.get("gst_rate"), "total", tx));
    }
    boolean inter = shop.inter(s(sup, "state"));
    long id = shop.next("bill");
    M bill = map("id", id, "bill_number", no.isEmpty() ? seq("PB", id) : no, "bill_date", parseDay(s(c.body, "bill_date"), LocalDate.now()).toString(),
        "supplier_id", sup.get("id"), "supplier_name", sup.get("name"), "supplier_gstin", sup.get("gstin"), "taxable_amount", r2(taxable),
        "igst", inter ? r2(tax) : 0.0, "cgst", inter ? 0.0 : r2(tax / 2), "sgst", inter ? 0.0 : r2(tax / 2), "total", r2(taxable + (inter ? r2(tax) : 2 * r2(tax / 2))),
        "notes", s(c.body, "notes"), "items", lines, "stock_updated", lines.size(), "created_at", iso(now()));
    for (M it : lines) {
      shop.product(l(it, "product_id")).put("cost_price", it.get("unit_cost"));
      move(l(it, "product_id"), d(it, "quantity"), "purchase_in", "Purchase bill " + bill.get("bill_number"), c, s(bill, "bill_number"));
    }
    bills.add(bill);
    shop.notify("purchase", "Purchase recorded", "Bill " + bill.get("bill_number") + " from " + sup.get("name") + " for Rs " + money(d(bill, "total")));
    return new Reply(201, billJson(bill));
  }

  Object deleteBill(Ctx c) {
    M bill = Shop.need(bills, c.id(0), "Purchase bill");
    for (M it : maps(bill.get("items"))) move(l(it, "product_id"), -d(it, "quantity"), "purchase_reversal", "Deleted bill " + bill.get("bill_number"), c, s(bill, "bill_number"));
    bills.remove(bill);
    return map("success", true, "message", "Bill " + bill.get("bill_number") + " deleted and stock reversed");
  }

  Object supplierPayments(Ctx c) {
    supplier(c.id(0));
    List<M> out = new ArrayList<>();
    for (M p : views(supplierPayments)) if (l(p, "supplier_id") == c.id(0)) out.add(p);
    return c.page(out);
  }

  Object paySupplier(Ctx c) {
    M sup = supplier(c.id(0));
    double amt = d(c.body, "amount");
    String method = s(c.body, "method").isEmpty() ? "cash" : lower(s(c.body, "method"));
    if (!(amt > 0)) throw bad("Amount must be greater than zero");
    if (!Set.of("cash", "bank_transfer", "cheque", "upi", "card").contains(method)) throw bad("Unsupported payment method: " + method);
    M p = map("id", shop.next("supplier_payment"), "supplier_id", sup.get("id"), "amount", money(amt), "method", method,
        "reference", s(c.body, "reference"), "notes", s(c.body, "notes"), "paid_at", iso(now()));
    supplierPayments.add(p);
    return new Reply(201, map("success", true, "message", "Payment recorded", "payment", p, "supplier_id", sup.get("id"),
        "supplier_name", sup.get("name"), "current_balance", money(supplierBalance(l(sup, "id")))));
  }

  Object listPurchaseReturns(Ctx c) {
    return c.page(views(purchaseReturns));
  }

  Object createPurchaseReturn(Ctx c) {
    M sup = supplier(id(c.body, "Select a supplier", "supplier_id"));
    List<M> raw = maps(c.body.get("items")), lines = new ArrayList<>();
    if (raw.isEmpty()) throw bad("Add at least one item");
    double total = 0;
    for (M it : raw) {
      M p = product(it);
      double q = positive(it, s(p, "name")), unit = dn(it, "unit_cost") == null ? d(p, "cost_price") : d(it, "unit_cost");
      inStock(p, q);
      lines.add(map("product_id", p.get("id"), "product_name", p.get("name"), "quantity", r3(q), "unit_cost", r2(unit), "total", r2(q * unit)));
      total += r2(q * unit);
    }
    long id = shop.next("purchase_return");
    M r = map("id", id, "return_number", seq("PR", id), "supplier_id", sup.get("id"), "supplier_name", sup.get("name"), "status", "completed",
        "reason", s(c.body, "reason"), "total", r2(total), "date", LocalDate.now().toString(), "items", lines, "created_at", iso(now()));
    for (M it : lines) move(l(it, "product_id"), -d(it, "quantity"), "purchase_return", "Return " + r.get("return_number"), c, s(r, "return_number"));
    purchaseReturns.add(r);
    return created(r);
  }

  // ------------------------------------------------------------------ sales returns and notes

  Object listReturns(Ctx c) {
    return c.page(views(salesReturns));
  }

  /** Returns lines of a finalised bill at their billed value (tax included), puts the stock back and refunds. */
  Object createReturn(Ctx c) {
    M inv = shop.invoice(id(c.body, "original_invoice_id is required", "original_invoice_id"));
    String method = s(c.body, "refund_method").isEmpty() ? "cash" : lower(s(c.body, "refund_method"));
    List<M> raw = maps(c.body.get("items")), lines = new ArrayList<>();
    if (!shop.live(inv)) throw bad("Only finalised bills can be returned");
    if (raw.isEmpty()) throw bad("Select at least one item to return");
    if (!Set.of("cash", "upi", "card", "bank_transfer", "credit", "adjust", "wallet").contains(method)) throw bad("Unsupported refund method: " + method);
    if (method.equals("wallet") && inv.get("customer_id") == null) throw bad("Wallet refunds need a customer on the bill");
    double total = 0;
    for (M it : raw) {
      M line = maps(inv.get("items")).stream().filter(x -> x.get("product_id") != null && l(x, "product_id") == l(it, "product_id")).findFirst()
          .orElseThrow(() -> bad("Product " + l(it, "product_id") + " is not on invoice " + inv.get("invoice_number")));
      double q = positive(it, s(line, "product_name")), left = d(line, "quantity") - d(line, "_returned"), amount = r2(d(line, "line_total") / d(line, "quantity") * q);
      if (q > left + 0.0005) throw bad("Only " + plain(left) + " of " + line.get("product_name") + " can still be returned");
      lines.add(map("product_id", line.get("product_id"), "product_name", line.get("product_name"), "quantity", r3(q), "unit_price", line.get("unit_price"),
          "total", amount, "reason", s(it, "reason"), "_line", line));
      total += amount;
    }
    long id = shop.next("sales_return");
    M r = map("id", id, "return_number", seq("RET", id), "original_invoice_id", inv.get("id"), "original_invoice_number", inv.get("invoice_number"),
        "customer_id", inv.get("customer_id"), "customer_name", inv.get("customer_name"), "total_amount", r2(total), "refund_method", method,
        "refund_status", method.equals("credit") || method.equals("adjust") ? "adjusted" : "refunded", "reason", s(c.body, "reason"),
        "created_at", iso(now()), "_t", now());
    for (M x : lines) {
      M line = obj(x.remove("_line"));
      line.put("_returned", d(line, "_returned") + d(x, "quantity"));
      move(l(x, "product_id"), d(x, "quantity"), "sales_return", "Return " + r.get("return_number"), c, s(r, "return_number"));
    }
    r.put("items", lines);
    M cust = inv.get("customer_id") == null ? null : Shop.find(shop.customers, l(inv, "customer_id"));
    if (method.equals("wallet") && cust != null) cust.put("wallet", r2(d(cust, "wallet") + total));
    if (method.equals("credit") || method.equals("adjust")) inv.put("_credited", r2(d(inv, "_credited") + total));
    boolean full = maps(inv.get("items")).stream().allMatch(x -> d(x, "_returned") >= d(x, "quantity") - 0.0005);
    inv.putAll(map("_return_status", full ? "refunded" : "partial", "_updated", now()));
    salesReturns.add(r);
    return created(r);
  }

  Object listNotes(Ctx c, boolean credit) {
    return c.page(views(credit ? creditNotes : debitNotes));
  }

  /** Credit notes lower a customer's balance, debit notes a supplier's. */
  Object createNote(Ctx c, boolean credit) {
    String party = credit ? "customer" : "supplier";
    long pid = id(c.body, "Select a " + party, party + "_id");
    M who = credit ? shop.customer(pid) : supplier(pid), inv = ln(c.body, "invoice_id") == null ? null : shop.invoice(l(c.body, "invoice_id"));
    if (!(d(c.body, "amount") > 0)) throw bad("Amount must be greater than zero");
    long id = shop.next(party + "_note");
    M n = map("id", id, "note_number", seq(credit ? "CN" : "DN", id), party + "_id", pid, party + "_name", who.get("name"),
        "invoice_id", inv == null ? null : inv.get("id"), "invoice_number", inv == null ? "" : inv.get("invoice_number"), "reason", s(c.body, "reason"),
        "amount", r2(d(c.body, "amount")), "date", LocalDate.now().toString(), "created_at", iso(now()), "_t", now());
    (credit ? creditNotes : debitNotes).add(n);
    return created(n);
  }

  // ------------------------------------------------------------------ expenses

  M addCategory(String name) {
    M cat = map("id", shop.next("expense_category"), "name", name);
    categories.add(cat);
    return cat;
  }

  Object expenseCategories() {
    return categories;
  }

  Object listExpenses(Ctx c) {
    List<M> out = new ArrayList<>();
    for (M e : views(expenses)) if (s(e, "expense_date").startsWith(c.q("month"))) out.add(e);
    M page = c.page(out);
    page.put("total_amount", r2(out.stream().mapToDouble(e -> d(e, "amount")).sum()));
    return page;
  }

  /** The category is named by category_id (or a numeric category), or by name, which creates it when new. */
  Object createExpense(Ctx c) {
    Long cid = ln(c.body, "category_id", "category");
    String cname = s(c.body, "category_name").isEmpty() && cid == null ? s(c.body, "category") : s(c.body, "category_name");
    M cat = cid != null && cid > 0 ? Shop.need(categories, cid, "Expense category")
        : categories.stream().filter(x -> cname.equalsIgnoreCase(s(x, "name"))).findFirst().orElse(null);
    if (!(d(c.body, "amount") > 0)) throw bad("Amount must be greater than zero");
    if (cat == null && cname.isEmpty()) throw bad("Choose a category");
    if (cat == null) cat = addCategory(cname);
    M e = map("id", shop.next("expense"), "amount", r2(d(c.body, "amount")), "description", s(c.body, "description"), "category", cat.get("id"),
        "category_id", cat.get("id"), "category_name", cat.get("name"), "payment_method", s(c.body, "payment_method").isEmpty() ? "cash" : lower(s(c.body, "payment_method")),
        "expense_date", parseDay(s(c.body, "expense_date", "date"), LocalDate.now()).toString(), "created_by", Shop.who(c), "created_at", iso(now()));
    expenses.add(e);
    return created(e);
  }

  // ------------------------------------------------------------------ quotations and proformas

  Object listQuotes(Ctx c, boolean quote) {
    for (M q : quotations) // an unanswered quotation past its date expires
      if (Set.of("draft", "sent").contains(s(q, "status")) && s(q, "valid_until").compareTo(LocalDate.now().toString()) < 0) q.put("status", "expired");
    return c.page(views(quote ? quotations : proformas));
  }

  /** Priced like an invoice (GST on top); the customer is matched by id, phone or name. */
  Object createQuote(Ctx c, boolean quote) {
    M b = c.body, cust = shop.saleCustomer(b);
    String cname = s(b, "customer_name");
    if (cust == null) cust = shop.customers.stream().filter(x -> !cname.isEmpty() && cname.equalsIgnoreCase(s(x, "name"))).findFirst().orElse(null);
    M pr = shop.price(maps(b.get("items")), d(b, "discount"), s(b, "discount_type"), cust != null && shop.inter(s(cust, "state")));
    long id = shop.next(quote ? "quotation" : "proforma");
    M q = map("id", id, quote ? "quotation_number" : "proforma_number", seq(quote ? "QT" : "PF", id), "customer_id", cust == null ? null : cust.get("id"),
        "customer_name", cust != null ? cust.get("name") : cname.isEmpty() ? "Walk-in Customer" : cname, "status", quote ? "draft" : "open",
        "date", LocalDate.now().toString());
    if (quote) q.put("valid_until", parseDay(s(b, "valid_until"), LocalDate.now().plusDays(15)).toString());
    q.putAll(pick(pr, "subtotal", "discount_amount", "gst_total", "grand_total", "gst_type"));
    List<M> items = new ArrayList<>();
    for (M it : maps(pr.get("items"))) items.add(pick(it, "product_id", "product_name", "quantity", "unit_price", "discount_percent", "gst_rate", "total"));
    q.putAll(map("items", items, "converted_to_invoice_id", null, "converted_invoice_number", "", "notes", s(b, "notes"), "created_by", Shop.who(c),
        "created_at", iso(now()), "_discount", d(b, "discount"), "_discount_type", s(b, "discount_type")));
    (quote ? quotations : proformas).add(q);
    return created(q);
  }

  Object quoteStatus(Ctx c) {
    M q = Shop.need(quotations, c.id(0), "Quotation");
    String st = lower(s(c.body, "status"));
    if (!Set.of("draft", "sent", "accepted", "rejected", "expired").contains(st)) throw bad(st.equals("converted") ? "Use convert to make an invoice" : "Unknown status: " + st);
    if ("converted".equals(q.get("status"))) throw bad("Quotation " + q.get("quotation_number") + " is already converted");
    q.put("status", st);
    M v = strip(q);
    v.putAll(map("success", true, "message", "Status updated"));
    return v;
  }

  /** Makes a finalised, unpaid invoice from the document; stock shortfalls come back as warnings. */
  Object convertQuote(Ctx c, boolean quote) {
    M q = Shop.need(quote ? quotations : proformas, c.id(0), quote ? "Quotation" : "Proforma");
    String no = s(q, quote ? "quotation_number" : "proforma_number");
    if (q.get("converted_to_invoice_id") != null) throw bad(no + " is already converted to " + q.get("converted_invoice_number"));
    if ("rejected".equals(q.get("status"))) throw bad("A rejected quotation cannot be converted");
    List<String> warnings = new ArrayList<>();
    M inv = shop.makeInvoice(map("customer_id", q.get("customer_id"), "customer_name", q.get("customer_name"), "items", q.get("items"),
        "discount", q.get("_discount"), "discount_type", q.get("_discount_type"), "gst_type", q.get("gst_type"), "payment_method", "credit",
        "notes", "From " + no), c.user, warnings);
    q.putAll(map("status", "converted", "converted_to_invoice_id", inv.get("id"), "converted_invoice_number", inv.get("invoice_number")));
    return map("success", true, "message", no + " converted", "invoice_id", inv.get("id"), "invoice_number", inv.get("invoice_number"),
        "grand_total", inv.get("grand_total"), "warnings", warnings);
  }

  // ------------------------------------------------------------------ production

  Object listBoms() {
    return map("success", true, "rows", views(boms));
  }

  Object createBom(Ctx c) {
    M p = product(c.body);
    double out = dn(c.body, "output_quantity") == null ? 1 : d(c.body, "output_quantity");
    List<M> comps = new ArrayList<>();
    for (M it : maps(c.body.getOrDefault("components", c.body.get("items")))) {
      M cp = product(it);
      if (cp == p) throw bad("A product cannot be its own component");
      comps.add(map("product_id", cp.get("id"), "product_name", cp.get("name"), "unit", cp.get("unit"), "quantity", qty(positive(it, s(cp, "name")))));
    }
    if (!(out > 0)) throw bad("Output quantity must be greater than zero");
    if (comps.isEmpty()) throw bad("Add at least one component");
    M bom = map("id", shop.next("bom"), "name", s(c.body, "name").isEmpty() ? "BOM for " + p.get("name") : s(c.body, "name"), "product_id", p.get("id"),
        "product_name", p.get("name"), "product_unit", p.get("unit"), "output_quantity", qty(out), "components", comps, "notes", s(c.body, "notes"),
        "is_active", true, "created_at", iso(now()));
    boms.add(bom);
    return created(bom);
  }

  /** Consumes the BOM's components (scaled to the quantity) and adds the product at their cost. */
  Object manufacture(Ctx c) {
    M bom = Shop.need(boms, id(c.body, "bom_id is required", "bom_id"), "BOM"), p = shop.product(l(bom, "product_id"));
    double q = d(c.body, "quantity"), factor = q / d(bom, "output_quantity"), cost = 0;
    if (!(q > 0)) throw bad("Quantity must be greater than zero");
    List<M> used = new ArrayList<>();
    for (M comp : maps(bom.get("components"))) {
      M cp = shop.product(l(comp, "product_id"));
      double need = r3(d(comp, "quantity") * factor);
      if (d(cp, "current_stock") < need - 0.0005) throw bad("Insufficient stock for " + cp.get("name") + " (need " + plain(need) + ", have " + plain(d(cp, "current_stock")) + ")");
      cost += need * d(cp, "cost_price");
      used.add(map("product_id", cp.get("id"), "product_name", cp.get("name"), "quantity", qty(need), "unit_cost", money(d(cp, "cost_price"))));
    }
    long id = shop.next("run");
    String runNo = seq("MFG", id);
    for (M u : used) move(l(u, "product_id"), -d(u, "quantity"), "production_out", "Used in " + runNo, c, runNo);
    move(l(p, "id"), q, "production_in", "Made in " + runNo, c, runNo);
    if (cost > 0) p.put("cost_price", r2(cost / q));
    M run = map("id", id, "run_no", runNo, "bom_id", bom.get("id"), "product_id", p.get("id"), "product_name", p.get("name"), "product_unit", p.get("unit"),
        "quantity", qty(q), "unit_cost", money(cost / q), "total_input_cost", money(cost), "components", used, "notes", s(c.body, "notes"), "created_at", iso(now()));
    runs.add(run);
    Reply r = created(run);
    ((M) r.body()).put("new_stock", qty(d(p, "current_stock")));
    return r;
  }

  Object listRuns() {
    return map("success", true, "rows", views(runs));
  }

  private static M jobJson(M j) {
    M v = strip(j);
    List<M> items = new ArrayList<>();
    for (M it : maps(j.get("items")))
      items.add(map("id", it.get("id"), "product_id", it.get("product_id"), "product_name", it.get("product_name"), "unit", it.get("unit"),
          "quantity_sent", qty(d(it, "sent")), "quantity_received", qty(d(it, "received")), "quantity_pending", qty(d(it, "sent") - d(it, "received") - d(it, "returned"))));
    v.putAll(map("success", true, "job_charges", money(d(j, "job_charges")), "items", items));
    return v;
  }

  Object listJobWorks() {
    List<M> rows = new ArrayList<>();
    for (M j : jobWorks) rows.add(0, jobJson(j));
    return map("success", true, "rows", rows);
  }

  /** Sends stock to a job worker (a supplier); it comes back by receive, or by cancel for what is still pending. */
  Object sendJobWork(Ctx c) {
    M sup = supplier(id(c.body, "Select the job worker", "party_id", "supplier_id"));
    List<M> raw = maps(c.body.get("items")), items = new ArrayList<>();
    if (raw.isEmpty()) throw bad("Add at least one item");
    for (M it : raw) {
      M p = product(it);
      double q = positive(it, s(p, "name"));
      inStock(p, q);
      items.add(map("id", shop.next("jobwork_item"), "product_id", p.get("id"), "product_name", p.get("name"), "unit", p.get("unit"), "sent", r3(q), "received", 0.0));
    }
    long id = shop.next("jobwork");
    String jobNo = seq("JW", id), due = s(c.body, "expected_return_date");
    for (M it : items) move(l(it, "product_id"), -d(it, "sent"), "jobwork_out", "Sent on " + jobNo + " to " + sup.get("name"), c, jobNo);
    M j = map("id", id, "job_no", jobNo, "party_id", sup.get("id"), "party_name", sup.get("name"), "status", "sent", "is_open", true,
        "sent_date", LocalDate.now().toString(), "expected_return_date", due.isEmpty() ? null : parseDay(due, null).toString(), "job_charges", 0.0,
        "notes", s(c.body, "notes"), "items", items, "created_at", iso(now()));
    jobWorks.add(j);
    return new Reply(201, jobJson(j));
  }

  Object receiveJobWork(Ctx c) {
    M j = Shop.need(jobWorks, c.id(0), "Job work");
    List<M> raw = maps(c.body.get("items")), items = maps(j.get("items"));
    double charges = d(c.body, "job_charges");
    if (!b(j, "is_open", false)) throw bad("Job work " + j.get("job_no") + " is " + j.get("status"));
    if (charges < 0) throw bad("Job charges cannot be negative");
    for (M r : raw) { // check everything before changing anything
      M it = Shop.need(items, l(r, "item_id"), "Job work item");
      double left = d(it, "sent") - d(it, "received");
      if (d(r, "quantity") < 0 || d(r, "quantity") > left + 0.0005) throw bad("Received quantity of " + it.get("product_name") + " must be between 0 and " + plain(left));
    }
    if (raw.stream().noneMatch(r -> d(r, "quantity") > 0) && charges <= 0) throw bad("Enter the quantity received");
    for (M r : raw) {
      M it = Shop.find(items, l(r, "item_id"));
      it.put("received", r3(d(it, "received") + d(r, "quantity")));
      if (d(r, "quantity") > 0) move(l(it, "product_id"), d(r, "quantity"), "jobwork_in", "Received on " + j.get("job_no"), c, s(j, "job_no"));
    }
    boolean done = items.stream().allMatch(it -> d(it, "received") >= d(it, "sent") - 0.0005);
    j.putAll(map("job_charges", r2(d(j, "job_charges") + charges), "status", done ? "received" : "partial", "is_open", !done));
    return jobJson(j);
  }

  Object cancelJobWork(Ctx c) {
    M j = Shop.need(jobWorks, c.id(0), "Job work");
    if (!b(j, "is_open", false)) throw bad("Job work " + j.get("job_no") + " is already " + j.get("status"));
    for (M it : maps(j.get("items"))) {
      double pending = d(it, "sent") - d(it, "received");
      it.put("returned", pending);
      if (pending > 0) move(l(it, "product_id"), pending, "jobwork_cancel", "Cancelled " + j.get("job_no"), c, s(j, "job_no"));
    }
    j.putAll(map("status", "cancelled", "is_open", false));
    return jobJson(j);
  }
}
