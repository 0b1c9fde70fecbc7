package com.lanvitra.build.aar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites AAR resources (compiled for aapt2 by AGP) into what aapt v1 accepts:
 *
 * <ul>
 *   <li>{@code <id name="x"/>} (aapt2 shorthand) becomes {@code <item type="id" name="x"/>};
 *   <li>{@code <macro>}, {@code <overlayable>}, {@code <staging-public-group>} are dropped;
 *   <li>references to android: attributes newer than the -I framework (e.g. {@code android:lStar},
 *       API 31, against Debian's API 29 framework-res.apk) are dropped, both
 *       {@code <attr name="android:lStar"/>} in styleables and {@code android:lStar="..."} in XML
 *       files. The ids of the remaining attributes do not change between API levels.
 * </ul>
 */
final class ResSanitizer {
  /**
   * Matches both the self-closing form and the empty-body form.
   */
  private static final Pattern ID_TAG =
      Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * The body is matched lazily up to the first closing tag with the same name.
   */
  private static final Pattern DROP_BLOCKS =
      Pattern.compile(
          "<(macro|overlayable|staging-public-group|staging-public-group-final)\\b[^>]*?(/>|>.*?</\\1>)",
          Pattern.DOTALL);
  private static final Pattern STYLEABLE_ANDROID_ATTR =
      Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*(/>|>\\s*</attr>)");
  private static final Pattern ANDROID_XML_ATTR =
      Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
  private static final Pattern ITEM_ANDROID =
      Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);

  /**
   * Names of the framework's android:attr entries, without the "android:" prefix.
   */
  private final Set<String> knownAndroidAttrs;
  /**
   * Paths, relative to the res/ root, of XML files whose text changed. The caller slices it per
   * library.
   */
  final List<String> report = new ArrayList<>();

  ResSanitizer(Set<String> knownAndroidAttrs) {
    this.knownAndroidAttrs = knownAndroidAttrs;
  }

  void copy(Path from, Path to) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(from)) {
      files = s.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList());
    }
    for (Path f : files) {
      Path out = to.resolve(from.relativize(f).toString());
      Files.createDirectories(out.getParent());
      if (!f.toString().endsWith(".xml")) {
        Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        continue;
      }
      String dir = f.getParent().getFileName().toString();
      String src = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
      String dst = rewrite(src, dir.startsWith("values"));
      if (!dst.equals(src)) {
        report.add(from.relativize(f).toString());
      }
      // XML is always written back, re-encoded as UTF-8, even when nothing changed. Other files
      // are copied byte for byte.
      Files.write(out, dst.getBytes(StandardCharsets.UTF_8));
    }
  }

  private String rewrite(String s, boolean values) {
    if (values) {
      // Runs before the block and attribute passes, which only recognise the <item> form.
      s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
      s = DROP_BLOCKS.matcher(s).replaceAll("");
      s = dropUnknown(STYLEABLE_ANDROID_ATTR, s);
      s = dropUnknown(ITEM_ANDROID, s); // style items setting a too-new android attribute
    } else {
      s = dropUnknown(ANDROID_XML_ATTR, s);
    }
    return s;
  }

  private String dropUnknown(Pattern p, String s) {
    Matcher m = p.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String name = m.group(1);
      // A match stays when its name is a known framework attribute. quoteReplacement keeps any $
      // or \ in the original text literal.
      m.appendReplacement(sb, knownAndroidAttrs.contains(name) || !isAttrLike(name) ? Matcher.quoteReplacement(m.group()) : "");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  private static boolean isAttrLike(String name) {
    return !name.isEmpty();
  }
}
