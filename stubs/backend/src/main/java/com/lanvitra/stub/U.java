// Stand-in for the shop's backend server, used only on this machine (tests and local runs).
// Small helpers shared by the stand-in: reading loosely typed JSON maps, money rounding, dates.
package com.lanvitra.stub;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** An error answered as {"error": message} with the given 4xx status. */
class ApiError extends RuntimeException {
  final int status;

  ApiError(int status, String message) {
    super(message);
    this.status = status;
  }
}

/** A JSON object. */
final class M extends LinkedHashMap<String, Object> {
  M() {
  }

  M(Map<String, ?> m) {
    super(m);
  }
}

/** A JSON answer with a status other than 200. */
record Reply(int status, Object body) {
}

final class U {
  static final ZoneId ZONE = ZoneId.systemDefault();

  private U() {
  }

  static ApiError bad(String msg) {
    return new ApiError(400, msg);
  }

  static ApiError notFound(String what) {
    return new ApiError(404, what + " not found");
  }

  static M map(Object... kv) {
    M m = new M();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static boolean has(M m, String k) {
    Object v = m.get(k);
    return v != null && !(v instanceof String s && s.isBlank());
  }

  static Double dn(Object o) {
    try {
      return o instanceof Number n ? (Double) n.doubleValue() : o instanceof String s && !s.isBlank() ? Double.parseDouble(s.trim()) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  static double d(Object o) {
    Double v = dn(o);
    return v == null || v.isNaN() || v.isInfinite() ? 0.0 : v;
  }

  static double d(M m, String k) {
    return d(m.get(k));
  }

  /** First present numeric key among the aliases, or null. */
  static Double dn(M m, String... keys) {
    for (String k : keys) {
      Double v = dn(m.get(k));
      if (v != null) return v;
    }
    return null;
  }

  static Long ln(Object o) {
    Double v = dn(o);
    return v == null ? null : (long) Math.round(v);
  }

  static long l(M m, String k) {
    Long v = ln(m.get(k));
    return v == null ? 0L : v;
  }

  static Long ln(M m, String... keys) {
    for (String k : keys) {
      Long v = ln(m.get(k));
      if (v != null) return v;
    }
    return null;
  }

  /** A positive id from the first present key, else a 400 with the message. */
  static long id(M m, String msg, String... keys) {
    Long v = ln(m, keys);
    if (v == null || v <= 0) throw bad(msg);
    return v;
  }

  static String s(M m, String k) {
    Object v = m.get(k);
    if (v == null) return "";
    if (v instanceof Double dv && dv == Math.rint(dv)) return String.valueOf(dv.longValue());
    return String.valueOf(v).trim();
  }

  /** First non-blank string among the aliases, or "". */
  static String s(M m, String... keys) {
    for (String k : keys) {
      String v = s(m, k);
      if (!v.isEmpty()) return v;
    }
    return "";
  }

  static boolean b(M m, String k, boolean def) {
    Object v = m.get(k);
    if (v instanceof Boolean bv) return bv;
    if (v instanceof Number n) return n.doubleValue() != 0;
    if (v instanceof String s && !s.isBlank()) return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
    return def;
  }

  static List<M> maps(Object o) {
    List<M> out = new ArrayList<>();
    if (o instanceof List<?> list) for (Object e : list) if (e instanceof Map<?, ?>) out.add(obj(e));
    return out;
  }

  @SuppressWarnings("unchecked")
  static M obj(Object o) {
    return o instanceof M m ? m : o instanceof Map<?, ?> m ? new M((Map<String, ?>) m) : new M();
  }

  static M pick(M m, String... keys) {
    M o = new M();
    for (String k : keys) o.put(k, m.get(k));
    return o;
  }

  /** A copy without the internal "_" keys. */
  static M strip(M m) {
    M o = new M();
    m.forEach((k, v) -> {
      if (!k.startsWith("_")) o.put(k, v);
    });
    return o;
  }

  static Reply created(M m) {
    M o = strip(m);
    o.put("success", true);
    return new Reply(201, o);
  }

  static String enc(String s) {
    return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
  }

  static double r2(double v) {
    return Math.round(v * 100.0) / 100.0;
  }

  static double r3(double v) {
    return Math.round(v * 1000.0) / 1000.0;
  }

  static String money(double v) {
    return String.format(Locale.ROOT, "%.2f", r2(v));
  }

  static String qty(double v) {
    return String.format(Locale.ROOT, "%.3f", v);
  }

  /** Whole numbers as integers, others as decimals (for values printed as-is by the app). */
  static Object plain(double v) {
    return v == Math.rint(v) ? (Object) (long) v : (Object) r3(v);
  }

  static long now() {
    return System.currentTimeMillis();
  }

  static String iso(long millis) {
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
  }

  static LocalDate day(long millis) {
    return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
  }

  static String date(long millis) {
    return day(millis).toString();
  }

  static long startOf(LocalDate d) {
    return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
  }

  /** Epoch millis from a number (millis) or an ISO date / date-time string; null if absent or unreadable. */
  static Long time(Object o) {
    if (o instanceof Number n) {
      long v = n.longValue();
      return v > 100_000_000_000L ? v : v * 1000L;
    }
    if (o instanceof String s && !s.isBlank()) {
      String t = s.trim();
      try {
        return OffsetDateTime.parse(t).toInstant().toEpochMilli();
      } catch (Exception ignored) {
      }
      try {
        return LocalDateTime.parse(t).atZone(ZONE).toInstant().toEpochMilli();
      } catch (Exception ignored) {
      }
      try {
        return startOf(LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t));
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  static LocalDate parseDay(String s, LocalDate def) {
    if (s == null || s.isBlank()) return def;
    try {
      return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
    } catch (Exception e) {
      throw bad("Invalid date: " + s + " (use YYYY-MM-DD)");
    }
  }

  static String rateKey(double rate) {
    return rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(r2(rate));
  }

  static String seq(String prefix, long n) {
    return prefix + "-" + String.format(Locale.ROOT, "%04d", n);
  }

  static String lower(String s) {
    return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
  }
}
