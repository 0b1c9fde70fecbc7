package com.lanvitra.build.aar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * R.txt symbol tables (the format aapt's --output-text-symbols writes and AARs ship) and the
 * generation of a library's R.java from its own R.txt plus the final ids of the app's table —
 * what AGP does for library R classes.
 */
final class RTxt {
  /** "type/name" -> id for scalar ints. */
  final Map<String, Integer> ints = new LinkedHashMap<>();
  /** styleable name -> its attrs in declaration order: {attrFieldSuffix, id}. */
  final Map<String, List<Object[]>> styleables = new LinkedHashMap<>();

  /**
   * A null or missing file gives an empty table. Lines are "int type name value" or "int[]
   * styleable Name { ids }", and lines with fewer than four tokens are skipped.
   */
  static RTxt read(Path file) throws IOException {
    RTxt r = new RTxt();
    if (file == null || !Files.exists(file)) {
      return r;
    }
    String current = null;
    int[] currentValues = null;
    for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty()) {
        continue;
      }
      // The limit of 4 keeps the whole brace list in p[3].
      String[] p = line.split("\\s+", 4);
      if (p.length < 4) {
        continue;
      }
      if (p[0].equals("int[]") && p[1].equals("styleable")) {
        current = p[2];
        String body = p[3].replace("{", "").replace("}", "").trim();
        List<Integer> vals = new ArrayList<>();
        for (String v : body.split(",")) {
          v = v.trim();
          if (!v.isEmpty()) {
            vals.add(parse(v));
          }
        }
        currentValues = vals.stream().mapToInt(Integer::intValue).toArray();
        List<Object[]> attrs = new ArrayList<>();
        for (int v : currentValues) {
          // Every attr starts with a null suffix. The "int styleable Name_suffix index" lines that
          // follow fill it in.
          attrs.add(new Object[] {null, v});
        }
        r.styleables.put(current, attrs);
      } else if (p[0].equals("int") && p[1].equals("styleable")) {
        // Index lines count only for the latest int[] header, e.g. "View_android_id 0" after
        // "int[] styleable View" sets index 0's suffix to "android_id".
        if (current != null && p[2].startsWith(current + "_")) {
          int idx = parse(p[3]);
          List<Object[]> attrs = r.styleables.get(current);
          if (idx >= 0 && idx < attrs.size()) {
            attrs.get(idx)[0] = p[2].substring(current.length() + 1);
          }
        }
      } else if (p[0].equals("int")) {
        r.ints.put(p[1] + "/" + p[2], parse(p[3]));
      }
    }
    return r;
  }

  private static int parse(String v) {
    v = v.trim();
    // Parsed through long, so 0x80000000 and above keep their 32 bits.
    return v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
  }

  /** Merges another library R.txt that uses the same package (union of symbols). */
  void addAll(RTxt other) {
    for (Map.Entry<String, Integer> e : other.ints.entrySet()) {
      // The first table wins for each symbol. Later duplicates are ignored.
      ints.putIfAbsent(e.getKey(), e.getValue());
    }
    for (Map.Entry<String, List<Object[]>> e : other.styleables.entrySet()) {
      styleables.putIfAbsent(e.getKey(), e.getValue());
    }
  }

  /**
   * Java source of package {@code pkg}'s R class: the symbols of this (library) table with the
   * ids of {@code app}. Framework attributes inside styleables keep their (stable, public) ids even
   * if the resources were compiled against an older framework that lacks them (android:lStar).
   *
   * @param missing receives symbols that the app table lacks (skipped)
   */
  String toJava(String pkg, RTxt app, List<String> missing) {
    Map<String, Map<String, String>> byType = new TreeMap<>();
    for (Map.Entry<String, Integer> e : ints.entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/'));
      String name = e.getKey().substring(type.length() + 1);
      // A library's own scalar ids are never used. Each id comes from the app table.
      Integer id = app.ints.get(e.getKey());
      if (id == null) {
        missing.add(e.getKey());
        continue;
      }
      byType.computeIfAbsent(type, k -> new TreeMap<>())
          .put(name, String.format("public static final int %s = 0x%08x;", name, id));
    }
    for (Map.Entry<String, List<Object[]>> e : styleables.entrySet()) {
      List<long[]> entries = new ArrayList<>(); // {unsigned id, original index}
      List<String> names = new ArrayList<>();
      List<Object[]> attrs = e.getValue();
      for (int i = 0; i < attrs.size(); i++) {
        String suffix = (String) attrs.get(i)[0];
        int oldId = (Integer) attrs.get(i)[1];
        Integer id;
        // A top byte of 0x01 keeps the library's id. Other attrs are looked up by suffix, and a
        // null suffix (no index line) counts as missing.
        if ((oldId >>> 24) == 0x01) {
          id = oldId; // framework attribute: public ids never change
        } else if (suffix == null) {
          id = null;
        } else {
          id = app.ints.get("attr/" + suffix);
        }
        if (id == null) {
          missing.add("styleable/" + e.getKey() + "_" + suffix);
          continue;
        }
        // Compared unsigned, so ids at or above 0x80000000 sort after smaller ones. The original
        // position is kept so the suffix can be found again.
        entries.add(new long[] {id & 0xffffffffL, names.size()});
        names.add(suffix);
      }
      // Field values are positions after sorting, e.g. {0x7f010002, 0x01010034} becomes
      // {0x01010034, 0x7f010002}, and the second attr's field becomes 0.
      entries.sort((a, b) -> Long.compare(a[0], b[0])); // obtainStyledAttributes needs sorted ids
      StringBuilder arr = new StringBuilder();
      Map<String, String> fields = byType.computeIfAbsent("styleable", k -> new TreeMap<>());
      for (int i = 0; i < entries.size(); i++) {
        arr.append(i == 0 ? "" : ", ").append(String.format("0x%08x", (int) entries.get(i)[0]));
        String suffix = names.get((int) entries.get(i)[1]);
        if (suffix != null) {
          fields.put(e.getKey() + "_" + suffix,
              String.format("public static final int %s_%s = %d;", e.getKey(), suffix, i));
        }
      }
      fields.put(e.getKey(), String.format("public static final int[] %s = { %s };", e.getKey(), arr));
    }
    StringBuilder sb = new StringBuilder();
    sb.append("/* Generated by aar:aapt from the library's R.txt and the app's resource table. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n");
      for (String f : t.getValue().values()) {
        sb.append("    ").append(f).append('\n');
      }
      sb.append("  }\n");
    }
    return sb.append("}\n").toString();
  }
}
