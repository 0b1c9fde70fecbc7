// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// Renders a stored invoice as a real PDF with OpenPDF: A4 by default, an 80 mm roll for style "thermal".
// The standard PDF fonts have no rupee sign, so amounts read "Rs".
package com.lanvitra.stub;

import com.lowagie.text.*;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.lanvitra.stub.U.*;

final class InvoicePdf {
  static Pdf render(Shop shop, M stored, String style) {
    M inv = shop.invoiceJson(stored), p = shop.profile, set = shop.settings;
    boolean roll = lower(style).equals("thermal");
    float size = roll ? 7 : 10, margin = roll ? 8 : 36;
    Font normal = new Font(Font.HELVETICA, size), bold = new Font(Font.HELVETICA, size, Font.BOLD);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Document doc = new Document(roll ? new Rectangle(227, 842) : PageSize.A4, margin, margin, margin, margin);
    PdfWriter.getInstance(doc, out);
    doc.addTitle("Invoice " + inv.get("invoice_number"));
    doc.open();
    String status = s(inv, "status").equals("finalized") ? "TAX INVOICE" : s(inv, "status").equals("draft") ? "DRAFT BILL" : "TAX INVOICE (CANCELLED)";
    List<String> head = new ArrayList<>(List.of(String.join(", ", List.of(s(p, "address"), s(p, "city"), s(p, "state"), s(p, "pincode")).stream().filter(x -> !x.isEmpty()).toList())));
    if (!s(p, "gstin").isEmpty()) head.add("GSTIN: " + p.get("gstin"));
    if (!s(p, "phone").isEmpty()) head.add("Phone: " + p.get("phone"));
    head.add(status);
    doc.add(para(s(p, "name"), new Font(Font.HELVETICA, size + 6, Font.BOLD), Element.ALIGN_CENTER));
    for (String h : head) doc.add(para(h, normal, Element.ALIGN_CENTER));
    List<String> info = new ArrayList<>(List.of("Invoice: " + inv.get("invoice_number") + "    Date: " + inv.get("invoice_date"),
        "Bill to: " + inv.get("customer_name") + (s(inv, "customer_phone").isEmpty() ? "" : " (" + inv.get("customer_phone") + ")")));
    String[] extra = {"customer_address", "Address", "customer_gstin", "Buyer GSTIN", "irn", "IRN"};
    for (int i = 0; i < extra.length; i += 2) if (!s(inv, extra[i]).isEmpty()) info.add(extra[i + 1] + ": " + inv.get(extra[i]));
    info.add("Supply: " + inv.get("gst_type") + "    Type: " + s(inv, "invoice_type").toUpperCase());
    for (String i : info) doc.add(para(i, normal, Element.ALIGN_LEFT));
    String[] cols = roll ? new String[]{"Item", "Qty", "Amount"} : new String[]{"Item", "HSN", "Qty", "Rate", "GST %", "Taxable", "Amount"};
    PdfPTable t = new PdfPTable(roll ? new float[]{5, 2, 3} : new float[]{6, 2, 1.5f, 2.2f, 1.5f, 2.2f, 2.5f});
    t.setWidthPercentage(100);
    t.setSpacingBefore(8);
    for (String col : cols) t.addCell(cell(col, bold));
    for (M it : maps(inv.get("items"))) {
      String name = s(it, "product_name") + (d(it, "discount_percent") > 0 ? " (-" + plain(d(it, "discount_percent")) + "%)" : "");
      String[] row = roll ? new String[]{name + " @ " + money(d(it, "unit_price")), String.valueOf(plain(d(it, "quantity"))), money(d(it, "line_total"))}
          : new String[]{name, s(it, "hsn_code"), String.valueOf(plain(d(it, "quantity"))), money(d(it, "unit_price")), rateKey(d(it, "gst_rate")),
          money(d(it, "taxable")), money(d(it, "line_total"))};
      for (String v : row) t.addCell(cell(v, normal));
    }
    doc.add(t);
    boolean igst = d(inv, "igst_total") > 0;
    Object[] totals = {"Subtotal", "subtotal", "Discount", "discount_amount", "Taxable value", "taxable_amount", igst ? "IGST" : "CGST",
        igst ? "igst_total" : "cgst_total", igst ? null : "SGST", "sgst_total", "Round off", "round_off", "Grand total", "grand_total",
        "Paid", "amount_paid", "Balance due", "balance_due"};
    for (int i = 0; i < totals.length; i += 2)
      if (totals[i] != null && (d(inv, (String) totals[i + 1]) != 0 || i == 0 || i >= 12))
        doc.add(para(totals[i] + ":  Rs " + money(d(inv, (String) totals[i + 1])), i == 12 ? bold : normal, Element.ALIGN_RIGHT));
    doc.add(para("Payment: " + inv.get("payment_method") + " - " + s(inv, "payment_status").toUpperCase(), normal, Element.ALIGN_LEFT));
    if (d(inv, "balance_due") > 0 && !s(set, "upi_id").isEmpty()) doc.add(para("Pay by UPI: " + set.get("upi_id"), normal, Element.ALIGN_LEFT));
    if (!s(set, "bank_name").isEmpty())
      doc.add(para("Bank: " + set.get("bank_name") + "  A/c " + set.get("bank_account_no") + "  IFSC " + set.get("bank_ifsc"), normal, Element.ALIGN_LEFT));
    doc.add(para("Thank you for your business!", normal, Element.ALIGN_CENTER));
    doc.close();
    return new Pdf(out.toByteArray(), "invoice-" + s(inv, "invoice_number").replaceAll("[^\\w-]", "_") + ".pdf");
  }

  private static Paragraph para(String text, Font f, int align) {
    Paragraph p = new Paragraph(text, f);
    p.setAlignment(align);
    return p;
  }

  private static PdfPCell cell(String text, Font f) {
    PdfPCell c = new PdfPCell(new Phrase(text, f));
    c.setPadding(3);
    return c;
  }
}
