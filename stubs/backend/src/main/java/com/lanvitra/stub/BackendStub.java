// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// HTTP (JDK com.sun.net.httpserver on 127.0.0.1 only), routing, sign-in with a one-time code, tokens.
package com.lanvitra.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the shop's HTTP server for the endpoints the app calls. Everything lives in memory: it
 * keeps what the app sends and answers from it. {@code start(0)} picks a free port; sign in as {@link #ADMIN_USER} /
 * {@link #ADMIN_PASSWORD}; the one-time code is read with {@link #lastOtp()} or {@link #otpFor(String)}.
 */
public final class BackendStub {
  public static final String ADMIN_USER = "admin", ADMIN_PASSWORD = "admin123", DEFAULT_COMPANY = "Demo Store";
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  private final HttpServer server;
  private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
    Thread t = new Thread(r, "backend-stub");
    t.setDaemon(true);
    return t;
  });
  private final Object lock = new Object();
  private final SecureRandom random = new SecureRandom();
  private final Map<String, User> users = new HashMap<>();
  private final Map<String, Shop> shops = new HashMap<>();
  private final Map<String, Session> access = new HashMap<>(), refresh = new HashMap<>();
  private final Map<String, String[]> otps = new HashMap<>(); // username -> {code, purpose, expires at}
  private final List<Route> routes = new ArrayList<>();
  private final Set<String> failing = new HashSet<>();
  private volatile String lastOtp;
  private long userSeq;

  private BackendStub(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    routes();
    addUser(ADMIN_USER, ADMIN_PASSWORD, "admin");
  }

  /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
  public static BackendStub start(int port) throws IOException {
    BackendStub stub = new BackendStub(port);
    stub.server.start();
    return stub;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** "http://127.0.0.1:PORT/" */
  public String baseUrl() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  /** The one-time code issued last (by login, register or resend-otp), or null. */
  public String lastOtp() {
    return lastOtp;
  }

  /** The code this user must enter now, or null. */
  public String otpFor(String username) {
    synchronized (lock) {
      String[] o = otps.get(U.lower(username));
      return o == null ? null : o[0];
    }
  }

  /** Adds (or replaces) a verified user of the default company. Roles: super_admin, admin, shopkeeper, salesman. */
  public void addUser(String username, String password, String role) {
    addUser(username, password, role, DEFAULT_COMPANY);
  }

  /** Adds (or replaces) a verified user of the named company, which is created when new. */
  public void addUser(String username, String password, String role, String company) {
    synchronized (lock) {
      newUser(username, password, role, shop(company)).verified = true;
    }
  }

  /** Sets a user's monthly sales target (read by sales-target/me and the salesman report). */
  public void setSalesTarget(String username, double monthlyTarget) {
    synchronized (lock) {
      User u = Objects.requireNonNull(users.get(U.lower(username)), username);
      u.shop.targets.put(u.id, monthlyTarget);
    }
  }

  /** Adds an offer, active for 30 days. type: "percentage" or "flat". Returns its id. */
  public long addOffer(String company, String name, String type, double value, double minBillAmount) {
    synchronized (lock) {
      return shop(company).addOffer(name, type, value, minBillAmount);
    }
  }

  /** Issues a gift card, valid for a year. */
  public void addGiftCard(String company, String code, double balance) {
    synchronized (lock) {
      shop(company).addGiftCard(code, balance);
    }
  }

  /** Posts an in-app notification. Returns its id. */
  public long addNotification(String company, String title, String message) {
    synchronized (lock) {
      return shop(company).notify("info", title, message);
    }
  }

  /** Test hook: this user's requests to api/PATH (e.g. "reports/gst/") answer 503 while on. */
  public void failPath(String username, String path, boolean on) {
    synchronized (lock) {
      if (on) failing.add(U.lower(username) + " api/" + path); else failing.remove(U.lower(username) + " api/" + path);
    }
  }

  /** Invalidates every access token, so the app has to use its refresh token. */
  public void expireAccessTokens() {
    synchronized (lock) {
      access.clear();
    }
  }

  /** Runs on the port given as the first argument (default 9003) until killed. */
  public static void main(String[] args) throws Exception {
    BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 9003);
    System.out.println("Backend stand-in on " + stub.baseUrl() + " - user " + ADMIN_USER + " / " + ADMIN_PASSWORD + "; one-time codes are printed here");
    Thread.currentThread().join();
  }

  // ------------------------------------------------------------------ users and sign-in

  private Shop shop(String name) {
    return shops.computeIfAbsent(U.lower(name), k -> new Shop(name.trim()));
  }

  private User newUser(String username, String password, String role, Shop shop) {
    User u = new User();
    u.id = ++userSeq;
    u.username = username.trim();
    u.password = password;
    u.role = role == null || role.isBlank() ? "shopkeeper" : role;
    u.shop = shop;
    users.put(U.lower(username), u);
    shop.users.add(u);
    return u;
  }

  private String token() {
    byte[] b = new byte[24];
    random.nextBytes(b);
    return HexFormat.of().formatHex(b);
  }

  private M challenge(User u, String purpose) {
    String code = String.format("%06d", random.nextInt(1_000_000));
    otps.put(U.lower(u.username), new String[]{code, purpose, String.valueOf(U.now() + 600_000)});
    lastOtp = code;
    System.out.println("[backend-stub] one-time code for " + u.username + " (" + purpose + "): " + code);
    String to = !u.email.isEmpty() ? u.email.replaceAll("(?<=^.).*(?=@)", "***") : !u.phone.isEmpty() ? "******" + u.phone.substring(Math.max(0, u.phone.length() - 4)) : "the shop owner";
    return U.map("success", true, "requires_otp", true, "requires_verification", purpose.equals("signup"), "purpose", purpose, "username", u.username,
        "channel", !u.email.isEmpty() ? "email" : !u.phone.isEmpty() ? "sms" : "app", "destination", to, "expires_in", 600, "otp_length", 6,
        "message", "Enter the 6-digit code sent to " + to);
  }

  private M session(User u, Session s) {
    if (s == null) (s = new Session()).user = u;
    access.remove(s.access);
    access.put(s.access = token(), s);
    refresh.put(s.refresh = token(), s); // earlier refresh tokens of the session stay usable until logout
    return U.map("success", true, "access", s.access, "refresh", s.refresh, "user", U.map("id", u.id, "username", u.username, "email", u.email,
        "phone", u.phone, "company_name", u.shop.profile.get("name"), "role", u.role));
  }

  private Object login(Ctx c) {
    User u = users.get(U.lower(U.s(c.body, "username")));
    if (U.s(c.body, "username").isEmpty() || U.s(c.body, "password").isEmpty()) throw U.bad("Username and password are required");
    if (u == null || !u.password.equals(c.body.get("password"))) throw U.bad("Invalid username or password");
    return challenge(u, u.verified ? "login" : "signup");
  }

  private Object register(Ctx c) {
    String name = U.s(c.body, "username"), pw = String.valueOf(c.body.get("password")), company = U.s(c.body, "company_name");
    String email = U.s(c.body, "email"), phone = U.s(c.body, "phone");
    if (!name.matches("[\\w.@+-]{3,40}")) throw U.bad("Username must be 3-40 letters, digits or _.@+-");
    if (users.containsKey(U.lower(name))) throw U.bad("A user with that username already exists");
    if (pw.length() < 6) throw U.bad("Password must be at least 6 characters");
    if (c.body.containsKey("password2") && !pw.equals(c.body.get("password2"))) throw U.bad("Passwords do not match");
    if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw U.bad("Enter a valid email address");
    if (!phone.isEmpty() && Shop.digits(phone).length() < 10) throw U.bad("Enter a valid phone number");
    if (company.isEmpty()) throw U.bad("Company name is required");
    if (shops.containsKey(U.lower(company))) throw U.bad("A company with that name is already registered");
    User u = newUser(name, pw, "shopkeeper", shop(company));
    u.email = email;
    u.phone = phone;
    u.shop.profile.putAll(U.map("email", email, "phone", phone));
    return new Reply(201, challenge(u, "signup"));
  }

  private Object verifyOtp(Ctx c) {
    User u = users.get(U.lower(U.s(c.body, "username")));
    String[] o = u == null ? null : otps.get(U.lower(u.username));
    if (o == null) throw U.bad("No code is pending for this user; sign in again");
    if (Long.parseLong(o[2]) < U.now()) throw U.bad("The code has expired; request a new one");
    if (!o[0].equals(U.s(c.body, "code"))) throw U.bad("Invalid code");
    otps.remove(U.lower(u.username));
    if (!u.verified) u.shop.notify("info", "Welcome", "Your shop " + u.shop.profile.get("name") + " is ready.");
    u.verified = true;
    return session(u, null);
  }

  private Object resendOtp(Ctx c) {
    User u = users.get(U.lower(U.s(c.body, "username")));
    String[] o = u == null ? null : otps.get(U.lower(u.username));
    if (o == null) throw U.bad("No sign-in is in progress for this user");
    return challenge(u, U.s(c.body, "purpose").isEmpty() ? o[1] : U.s(c.body, "purpose"));
  }

  private Object refresh(Ctx c) {
    Session s = refresh.get(U.s(c.body, "refresh"));
    if (s == null) throw U.bad("Token is invalid or expired"); // 400, not 401: the app's interceptor would call itself again on a 401
    return session(s.user, s);
  }

  private Object logout(Ctx c) {
    Session s = refresh.get(U.s(c.body, "refresh"));
    if (s != null) {
      access.remove(s.access);
      refresh.values().removeIf(x -> x == s);
    }
    return U.map("success", true, "message", "Logged out");
  }

  // ------------------------------------------------------------------ HTTP

  private void handle(HttpExchange ex) throws IOException {
    int status = 200;
    Object result;
    try {
      synchronized (lock) {
        result = dispatch(ex);
      }
      if (result instanceof Reply r) {
        status = r.status();
        result = r.body();
      }
    } catch (ApiError e) {
      status = e.status;
      result = U.map("success", false, "error", e.getMessage());
    } catch (JsonParseException e) {
      status = 400;
      result = U.map("success", false, "error", "Malformed JSON body");
    } catch (RuntimeException e) {
      e.printStackTrace();
      status = 500;
      result = U.map("success", false, "error", "Server error: " + e);
    }
    byte[] out;
    if (result instanceof Pdf p) {
      out = p.bytes();
      ex.getResponseHeaders().set("Content-Type", "application/pdf");
      ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + p.fileName() + "\"");
    } else {
      out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    }
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private Object dispatch(HttpExchange ex) throws IOException {
    Ctx c = new Ctx();
    c.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "") + "/";
    c.baseUrl = baseUrl();
    String raw = ex.getRequestURI().getRawQuery(), text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
    if (raw != null) for (String part : raw.split("&")) {
      String[] kv = part.split("=", 2);
      c.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    if (!text.isEmpty()) {
      if (!text.startsWith("{")) throw U.bad("The body must be a JSON object");
      c.body = GSON.fromJson(text, M.class);
    }
    boolean known = false;
    for (Route r : routes) {
      Matcher m = r.pattern.matcher(c.path);
      if (!m.matches()) continue;
      known = true;
      if (!r.method.equals(ex.getRequestMethod())) continue;
      c.ids = new long[m.groupCount()];
      for (int i = 0; i < c.ids.length; i++) c.ids[i] = Long.parseLong(m.group(i + 1));
      if (!r.open) {
        String h = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Authorization"), "");
        Session s = access.get(h.replaceFirst("^Bearer ", ""));
        if (!h.startsWith("Bearer ")) throw new ApiError(401, "Authentication credentials were not provided");
        if (s == null) throw new ApiError(401, "Token is invalid or expired");
        c.user = s.user;
        c.shop = s.user.shop;
        if (failing.contains(U.lower(s.user.username) + " " + c.path)) throw new ApiError(503, "Service unavailable");
      }
      return r.handler.handle(c);
    }
    throw new ApiError(known ? 405 : 404, known ? "Method not allowed" : "Not found: /" + c.path);
  }

  private interface Handler {
    Object handle(Ctx c);
  }

  private record Route(String method, Pattern pattern, Handler handler, boolean open) {
  }

  /** spec: "METHOD path" under api/; {id} matches a number. Paths under auth/ need no token. */
  private void on(String spec, Handler h) {
    String[] p = spec.split(" ");
    routes.add(new Route(p[0], Pattern.compile("api/" + p[1].replace("{id}", "(\\d+)")), h, p[1].startsWith("auth/")));
  }

  private void routes() {
    on("POST auth/login/", this::login);
    on("POST auth/register/", this::register);
    on("POST auth/verify-otp/", this::verifyOtp);
    on("POST auth/resend-otp/", this::resendOtp);
    on("POST auth/refresh/", this::refresh);
    on("POST auth/logout/", this::logout);
    on("GET invoices/", c -> c.shop.listInvoices(c));
    on("GET invoices/{id}/", c -> c.shop.invoiceJson(c.shop.invoice(c.id(0))));
    on("POST invoices/create/", c -> c.shop.createInvoice(c));
    on("PUT invoices/{id}/update/", c -> c.shop.updateInvoice(c));
    on("POST invoices/{id}/send/", c -> c.shop.sendInvoice(c));
    on("POST invoices/{id}/cancel/", c -> c.shop.cancelInvoice(c));
    on("GET invoices/{id}/pdf/", c -> InvoicePdf.render(c.shop, c.shop.invoice(c.id(0)), c.q("style")));
    on("POST invoices/{id}/payments/", c -> c.shop.recordPayment(c));
    on("POST payment-links/", c -> c.shop.paymentLink(c));
    on("GET customers/", c -> c.shop.listCustomers(c));
    on("POST customers/create/", c -> c.shop.saveCustomer(c, null));
    on("PUT customers/{id}/", c -> c.shop.saveCustomer(c, c.id(0)));
    on("DELETE customers/{id}/", c -> c.shop.deleteCustomer(c));
    on("GET customers/{id}/ledger/", c -> c.shop.ledger(c));
    on("GET customer-rewards/", c -> c.shop.customerRewards(c));
    on("GET gift-cards/check/", c -> c.shop.checkGiftCard(c));
    on("GET offers/active/", c -> c.shop.activeOffers());
    on("GET products/", c -> c.shop.listProducts(c));
    on("POST products/create/", c -> c.shop.saveProduct(c, null));
    on("PUT products/{id}/", c -> c.shop.saveProduct(c, c.id(0)));
    on("DELETE products/{id}/", c -> c.shop.deleteProduct(c));
    on("GET products/{id}/batches/", c -> c.shop.batches(c));
    on("POST stock/adjust/", c -> c.shop.adjustStock(c));
    on("GET stock/movements/", c -> c.shop.movements(c));
    on("GET stock/low-stock/", c -> c.shop.lowStock());
    on("GET purchase-invoices/", c -> c.shop.docs.listBills(c));
    on("POST purchase-invoices/", c -> c.shop.docs.createBill(c));
    on("DELETE purchase-invoices/{id}/", c -> c.shop.docs.deleteBill(c));
    on("GET suppliers/", c -> c.shop.docs.listSuppliers(c));
    on("POST suppliers/", c -> c.shop.docs.createSupplier(c));
    on("GET suppliers/{id}/payments/", c -> c.shop.docs.supplierPayments(c));
    on("POST suppliers/{id}/payments/", c -> c.shop.docs.paySupplier(c));
    on("GET purchase-returns/", c -> c.shop.docs.listPurchaseReturns(c));
    on("POST purchase-returns/", c -> c.shop.docs.createPurchaseReturn(c));
    on("GET returns/", c -> c.shop.docs.listReturns(c));
    on("POST returns/create/", c -> c.shop.docs.createReturn(c));
    on("GET credit-notes/", c -> c.shop.docs.listNotes(c, true));
    on("POST credit-notes/", c -> c.shop.docs.createNote(c, true));
    on("GET debit-notes/", c -> c.shop.docs.listNotes(c, false));
    on("POST debit-notes/", c -> c.shop.docs.createNote(c, false));
    on("GET expenses/", c -> c.shop.docs.listExpenses(c));
    on("POST expenses/", c -> c.shop.docs.createExpense(c));
    on("GET expenses/categories/", c -> c.shop.docs.expenseCategories());
    on("GET quotations/", c -> c.shop.docs.listQuotes(c, true));
    on("POST quotations/", c -> c.shop.docs.createQuote(c, true));
    on("POST quotations/{id}/status/", c -> c.shop.docs.quoteStatus(c));
    on("POST quotations/{id}/convert/", c -> c.shop.docs.convertQuote(c, true));
    on("GET proformas/", c -> c.shop.docs.listQuotes(c, false));
    on("POST proformas/", c -> c.shop.docs.createQuote(c, false));
    on("POST proformas/{id}/convert/", c -> c.shop.docs.convertQuote(c, false));
    on("GET production/boms/", c -> c.shop.docs.listBoms());
    on("POST production/boms/", c -> c.shop.docs.createBom(c));
    on("POST production/manufacture/", c -> c.shop.docs.manufacture(c));
    on("GET production/manufacturing-runs/", c -> c.shop.docs.listRuns());
    on("GET production/jobworks/", c -> c.shop.docs.listJobWorks());
    on("POST production/jobworks/", c -> c.shop.docs.sendJobWork(c));
    on("POST production/jobworks/{id}/receive/", c -> c.shop.docs.receiveJobWork(c));
    on("POST production/jobworks/{id}/cancel/", c -> c.shop.docs.cancelJobWork(c));
    on("POST attendance/check-in/", c -> c.shop.attendance(c, "in"));
    on("POST attendance/check-out/", c -> c.shop.attendance(c, "out"));
    on("GET attendance/today/", c -> c.shop.attendance(c, null));
    on("GET sales-target/me/", c -> c.shop.reports.myTarget(c.user));
    on("GET notifications/", c -> c.shop.notifications(c));
    on("POST notifications/{id}/read/", c -> c.shop.markRead(c.id(0)));
    on("POST notifications/read-all/", c -> c.shop.markRead(null));
    on("GET company/settings/", c -> c.shop.settingsJson(""));
    on("PUT company/settings/", c -> c.shop.updateSettings(c));
    on("GET daily-closing/summary/", c -> c.shop.closingSummary(c));
    on("POST daily-closing/close/", c -> c.shop.closeDay(c));
    on("GET sync/", c -> c.shop.sync(c));
    on("GET reports/summary/", c -> c.shop.reports.summary());
    on("GET reports/sales/", c -> c.shop.reports.sales(c));
    on("GET reports/products/", c -> c.shop.reports.products(c));
    on("GET reports/customers/", c -> c.shop.reports.customers());
    on("GET reports/salesman/", c -> c.shop.reports.salesman());
    on("GET reports/gst/", c -> c.shop.reports.gst(c));
    on("GET reports/peak-hours/", c -> c.shop.reports.peakHours(c));
    on("GET reports/profit-loss/", c -> c.shop.reports.profitLoss(c));
    on("GET reports/expiry/", c -> c.shop.reports.expiry(c));
    on("GET reports/stock-aging/", c -> c.shop.reports.stockAging(c));
    on("GET gst/status/", c -> c.shop.gst.status());
    on("GET gst/gstr1/", c -> c.shop.gst.gstr1(c));
    on("GET gst/gstr3b/", c -> c.shop.gst.gstr3b(c));
    on("GET gst/gstr9/", c -> c.shop.gst.gstr9(c));
    on("GET gst/gstr9c/", c -> c.shop.gst.gstr9c(c));
    on("GET gst/ims/", c -> c.shop.gst.ims(c));
    on("POST gst/ims/{id}/action/", c -> c.shop.gst.imsAction(c));
    on("GET gst/e-invoices/", c -> c.shop.gst.einvoices());
    on("POST gst/e-invoices/{id}/generate/", c -> c.shop.gst.generateIrn(c));
    on("POST gst/e-invoices/{id}/cancel/", c -> c.shop.gst.cancelIrn(c));
    on("POST gst/e-invoices/{id}/eway/", c -> c.shop.gst.eway(c));
  }
}

final class User {
  long id;
  String username, password, role, email = "", phone = "";
  boolean verified;
  Shop shop;
}

/** One sign-in and its current tokens. */
final class Session {
  User user;
  String access, refresh;
}

record Pdf(byte[] bytes, String fileName) {
}

/** One request: query, JSON body, path ids, the signed-in user and their company. */
final class Ctx {
  String path, baseUrl;
  final Map<String, String> query = new HashMap<>();
  M body = new M();
  long[] ids;
  User user;
  Shop shop;

  long id(int i) {
    return ids[i];
  }

  String q(String k) {
    return query.getOrDefault(k, "").trim();
  }

  int qi(String k, int def) {
    try {
      return q(k).isEmpty() ? def : Integer.parseInt(q(k));
    } catch (NumberFormatException e) {
      throw U.bad("Invalid " + k + ": " + q(k));
    }
  }

  /** DRF-style page {"count","next","previous","results"} from ?page and ?page_size (default 50). */
  M page(List<?> all) {
    // A page below 1 is read as page 1 here, whereas Django REST Framework's page-number
    // pagination answers 404 "Invalid page." for it. A page that is not a number gets 400 here but
    // 404 there.
    int page = Math.max(1, qi("page", 1)), size = Math.max(1, qi("page_size", 50)), from = (page - 1) * size, to = Math.min(all.size(), from + size);
    if (from >= all.size() && page > 1) throw new ApiError(404, "Invalid page.");
    return U.map("count", all.size(), "next", to < all.size() ? link(page + 1, size) : null, "previous", page > 1 ? link(page - 1, size) : null,
        "results", new ArrayList<>(all.subList(Math.min(from, all.size()), to)));
  }

  private String link(int page, int size) {
    StringBuilder sb = new StringBuilder(baseUrl + path + "?page=" + page + "&page_size=" + size);
    query.forEach((k, v) -> {
      if (!k.equals("page") && !k.equals("page_size")) sb.append('&').append(U.enc(k)).append('=').append(U.enc(v));
    });
    return sb.toString();
  }
}
