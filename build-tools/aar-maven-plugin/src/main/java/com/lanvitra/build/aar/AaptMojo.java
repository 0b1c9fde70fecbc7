/*
 * Runs after aar:resolve and reads the extracted AAR list that goal stored in the project context.
 * It builds a single aapt package command from the app manifest, the framework file given as -I,
 * the app res/, a sanitized copy of each AAR's res/ and the assets folder. The R.txt that aapt
 * writes becomes the app table. Its ids fill the R.java of each library package, whose symbols
 * come from that library's own R.txt, in the generated-sources root. The app R is either aapt's
 * output or a committed source file whose ids are first checked against that table. A first aapt
 * pass can optionally generate a public.xml pinning the committed ids.
 */
package com.lanvitra.build.aar;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;

/**
 * Compiles the app's res/ plus every AAR's res/ with aapt (v1, Debian package "aapt") into a
 * resource APK, generates R.java for the app package and for every library package that has
 * resources ({@code --extra-packages}), and writes Robolectric's build-system file
 * {@code com/android/tools/test_config.properties} into the test output directory.
 *
 * <p>If the app package's R.java is committed in a source root, the aapt-generated copy is
 * compared with it (every committed id must equal the id aapt assigned: pin them with
 * res/values/public.xml) and then deleted, so the committed file is the one compiled.
 */
@Mojo(
    name = "aapt",
    defaultPhase = LifecyclePhase.GENERATE_SOURCES,
    requiresDependencyResolution = ResolutionScope.NONE,
    threadSafe = true)
public class AaptMojo extends AbstractMojo {

  @Parameter(defaultValue = "${project}", readonly = true, required = true)
  private MavenProject project;

  @Parameter(defaultValue = "aapt", property = "aar.aapt")
  private String aapt;

  /** android.jar substitute: aapt cannot read Robolectric's android-all jar (no resources.arsc). */
  @Parameter(defaultValue = "/usr/share/android-framework-res/framework-res.apk", property = "aar.androidJar")
  private File androidJar;

  @Parameter(defaultValue = "${project.basedir}/src/main/AndroidManifest.xml")
  private File manifest;

  @Parameter(defaultValue = "${project.basedir}/src/main/res")
  private File resourceDirectory;

  @Parameter(defaultValue = "${project.basedir}/src/main/assets")
  private File assetsDirectory;

  @Parameter(defaultValue = "${project.build.directory}/generated-sources/aapt")
  private File generatedSourcesDirectory;

  @Parameter(defaultValue = "${project.build.directory}/aar/resources.ap_")
  private File resourceApk;

  /** groupId:artifactId of AARs whose res/ must not be compiled (their R class is still made). */
  @Parameter private List<String> excludeResources = new ArrayList<>();

  /** Extra aapt arguments. */
  @Parameter private List<String> aaptArguments = new ArrayList<>();

  /**
   * What to do when a committed app R.java has an id that differs from the id aapt assigned:
   * fail (default), warn or skip.
   */
  @Parameter(defaultValue = "fail", property = "aar.committedRCheck")
  private String committedRCheck;

  /**
   * Pin every id of a committed app R.java by generating res/values/public.xml from it (instead of
   * maintaining public.xml by hand). Costs a second aapt run (to learn which resources exist).
   */
  @Parameter(defaultValue = "false", property = "aar.publicXmlFromCommittedR")
  private boolean publicXmlFromCommittedR;

  /** Write com/android/tools/test_config.properties for Robolectric. */
  @Parameter(defaultValue = "true")
  private boolean writeRobolectricConfig;

  @Override
  @SuppressWarnings("unchecked")
  public void execute() throws MojoExecutionException {
    long t0 = System.currentTimeMillis();
    // A null means aar:resolve has not run earlier for this project, so there are no extracted
    // AARs to compile.
    List<AarLibrary> aars = (List<AarLibrary>) project.getContextValue(ResolveMojo.CONTEXT_AARS);
    if (aars == null) {
      throw new MojoExecutionException("aar:resolve must run before aar:aapt");
    }
    String appPackage = ResolveMojo.manifestPackage(manifest.toPath());
    if (appPackage == null) {
      throw new MojoExecutionException("No package attribute in " + manifest);
    }
    try {
      Path gen = generatedSourcesDirectory.toPath();
      // Wiping gen removes R classes of libraries that are no longer dependencies. It also lets
      // the plain Files.copy further down succeed, since that copy fails when its target already
      // exists.
      ResolveMojo.deleteTree(gen);
      Files.createDirectories(gen);
      Files.createDirectories(resourceApk.toPath().getParent());

      // committedR ignores anything under gen, so this lookup is unaffected by gen becoming a
      // source root later.
      Path committedR = committedR(appPackage, gen);

      List<String> cmd = new ArrayList<>();
      cmd.add(aapt);
      cmd.add("package");
      cmd.add("-f");
      cmd.add("-m");
      cmd.add("--auto-add-overlay");
      cmd.add("--no-crunch");
      cmd.add("-M");
      cmd.add(manifest.getAbsolutePath());
      cmd.add("-I");
      cmd.add(androidJar.getAbsolutePath());
      // -S is added only when the folder exists, so a module without res/ still packages its
      // manifest and library resources.
      if (resourceDirectory.isDirectory()) {
        cmd.add("-S");
        cmd.add(resourceDirectory.getAbsolutePath());
      }
      // A single aapt dump of the framework file feeds the sanitizer for every library, so every
      // AAR copy drops the same unknown android attributes.
      ResSanitizer sanitizer = new ResSanitizer(frameworkAttrs());
      Map<String, RTxt> libraryTables = new java.util.LinkedHashMap<>();
      for (AarLibrary lib : aars) {
        // Strips the version: for androidx.core:core:1.9.0 the last colon leaves
        // androidx.core:core, the form excludeResources lists.
        String ga = lib.coordinates.substring(0, lib.coordinates.lastIndexOf(':'));
        // An excluded or empty res/ is not compiled, yet its R.txt is still collected below. Its R
        // class then only gets the symbols that other compiled resources define.
        if (lib.resDir != null && !excludeResources.contains(ga) && hasFiles(lib.resDir.toPath())) {
          cmd.add("-S");
          cmd.add(sanitized(lib, sanitizer).toString());
        }
        // Libraries sharing a package merge into one table, with the first R.txt winning on
        // duplicate names. A library whose package equals the app's is covered by the app R, and
        // one without symbols gets no class.
        if (lib.hasSymbols && lib.packageName != null && !lib.packageName.equals(appPackage)) {
          libraryTables.computeIfAbsent(lib.packageName, k -> new RTxt())
              .addAll(RTxt.read(lib.dir.toPath().resolve("R.txt")));
        }
      }
      if (assetsDirectory.isDirectory()) {
        cmd.add("-A");
        cmd.add(assetsDirectory.getAbsolutePath());
      }
      cmd.addAll(aaptArguments);
      // This must run after every -S and -A is in cmd and before -J, --output-text-symbols and -F
      // are added. The probe pass copies cmd as it stands, and the generated folder is then
      // spliced in.
      if (committedR != null && publicXmlFromCommittedR) {
        writePublicXml(cmd, committedR);
      }
      Path aaptJava = resourceApk.toPath().resolveSibling("aapt-java");
      // aapt-java is emptied each run, so the app R taken from it is the one this aapt call
      // produced.
      ResolveMojo.deleteTree(aaptJava);
      Files.createDirectories(aaptJava);
      cmd.add("-J");
      cmd.add(aaptJava.toString());
      cmd.add("--output-text-symbols");
      cmd.add(resourceApk.toPath().getParent().toString());
      cmd.add("-F");
      cmd.add(resourceApk.getAbsolutePath());
      // The command is saved before aapt runs, one argument per continued line, so it is on disk
      // even when aapt fails.
      Files.write(
          resourceApk.toPath().resolveSibling("aapt-command.txt"),
          String.join(" \\\n  ", cmd).concat("\n").getBytes(StandardCharsets.UTF_8));
      run(cmd);
      // This table holds the final id of every compiled resource, both the app's and the
      // libraries'.
      RTxt appTable = RTxt.read(resourceApk.toPath().resolveSibling("R.txt"));

      // ---- library R classes: each library's own symbols (its R.txt), the app table's ids ----
      int missingTotal = 0;
      for (Map.Entry<String, RTxt> e : libraryTables.entrySet()) {
        if (committedR(e.getKey(), gen) != null) {
          continue; // a library R kept as source in the project is the one compiled
        }
        List<String> missing = new ArrayList<>();
        // Names come from the library table and ids from the app table. Names aapt assigned no id,
        // such as those from excluded res/ folders, go to missing instead of the source.
        String java = e.getValue().toJava(e.getKey(), appTable, missing);
        Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, java.getBytes(StandardCharsets.UTF_8));
        if (!missing.isEmpty()) {
          missingTotal += missing.size();
          getLog().debug(e.getKey() + ".R lacks " + missing);
        }
      }
      if (missingTotal > 0) {
        getLog().info("aar:aapt: " + missingTotal + " library symbols left out of R classes "
            + "(their resources were not compiled; -X shows which)");
      }

      // ---- app R: committed or generated? ----
      Path generatedAppR = aaptJava.resolve(appPackage.replace('.', '/')).resolve("R.java");
      if (committedR != null) {
        // Every mode except skip verifies; verifyCommittedIds itself chooses between warning and
        // failing.
        if (!"skip".equals(committedRCheck)) {
          verifyCommittedIds(committedR, appTable);
        }
        getLog().info("aar:aapt: using committed " + project.getBasedir().toPath().relativize(committedR)
            + " (its ids match aapt's); aapt's own app R stays in " + aaptJava);
      } else {
        Path out = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        // The target cannot already exist because gen was recreated empty at the start.
        Files.copy(generatedAppR, out);
      }
      // The root is registered after all writes, so compilation sees the library R classes and,
      // when none is committed, the app R.
      project.addCompileSourceRoot(gen.toString());

      if (writeRobolectricConfig) {
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.getAbsolutePath());
        p.setProperty("android_resource_apk", resourceApk.getAbsolutePath());
        p.setProperty("android_custom_package", appPackage);
        Path cfg = new File(project.getBuild().getTestOutputDirectory()).toPath()
            .resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        try (java.io.OutputStream out = Files.newOutputStream(cfg)) {
          p.store(out, "written by aar:aapt");
        }
      }
      getLog().info(String.format("aar:aapt: %s + %d library R classes in %d ms",
          resourceApk.getName(), libraryTables.size(), System.currentTimeMillis() - t0));
    } catch (IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  /**
   * First aapt pass (symbols only) to learn which resources exist, then a generated
   * public-res/values/public.xml with the committed ids, added as the first -S directory.
   */
  private void writePublicXml(List<String> cmd, Path committedR) throws IOException, MojoExecutionException {
    // The probe works in its own folder, cleared first so an R.txt from an earlier pass is never
    // read.
    Path dir = resourceApk.toPath().resolveSibling("public-pass");
    ResolveMojo.deleteTree(dir);
    Files.createDirectories(dir);
    // This is a copy, so the symbol-only arguments added here never reach the main command.
    List<String> probe = new ArrayList<>(cmd);
    probe.add("--output-text-symbols");
    probe.add(dir.toString());
    probe.add("-J");
    probe.add(dir.toString());
    run(probe);
    RTxt defined = RTxt.read(dir.resolve("R.txt"));
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
        + "<!-- generated by aar:aapt from " + committedR.getFileName() + " -->\n<resources>\n");
    int n = 0;
    for (Map.Entry<String, Integer> e : parseR(committedR).entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/'));
      String name = e.getKey().substring(type.length() + 1);
      // Styleable fields are array indexes, not resource ids. Names the current resources do not
      // define are also left out, so public.xml only pins resources that exist.
      if (type.equals("styleable") || !defined.ints.containsKey(e.getKey())) {
        continue;
      }
      // Each id is written as eight hex digits, e.g. 2131034113 becomes 0x7f050001.
      xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, name, e.getValue()));
      n++;
    }
    xml.append("</resources>\n");
    Path values = resourceApk.toPath().resolveSibling("public-res").resolve("values");
    // The whole public-res folder is recreated, so public.xml is its only content.
    ResolveMojo.deleteTree(values.getParent());
    Files.createDirectories(values);
    Files.write(values.resolve("public.xml"), xml.toString().getBytes(StandardCharsets.UTF_8));
    // The generated folder goes in at the first -S, ahead of the app's res/, or at the end when
    // cmd has no -S. The path is placed at at+1, right after the inserted flag.
    int at = cmd.indexOf("-S");
    cmd.add(at < 0 ? cmd.size() : at, "-S");
    cmd.add(at < 0 ? cmd.size() : at + 1, values.getParent().toString());
    getLog().info("aar:aapt: pinned " + n + " ids from " + committedR.getFileName() + " (generated public.xml)");
  }

  /** Names of the android:attr resources the -I framework defines (aapt dump resources). */
  private Set<String> frameworkAttrs() throws IOException, MojoExecutionException {
    List<String> cmd = List.of(aapt, "dump", "resources", androidJar.getAbsolutePath());
    // Output is not logged.
    String out = run(cmd, false);
    Set<String> names = new java.util.HashSet<>();
    // Takes the name after android:attr/ from each spec line whose id starts with 0x0101.
    Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)").matcher(out);
    while (m.find()) {
      names.add(m.group(1));
    }
    // Fewer than 1000 matched names stops the build, rather than letting the sanitizer drop
    // attributes the framework does define.
    if (names.size() < 1000) {
      throw new MojoExecutionException("Could not read android attributes from " + androidJar);
    }
    return names;
  }

  /** aapt1-compatible copy of an AAR's res/ (see {@link ResSanitizer}), cached. */
  private Path sanitized(AarLibrary lib, ResSanitizer sanitizer) throws IOException {
    Path src = lib.resDir.toPath();
    Path dst = lib.dir.toPath().resolve("res-aapt1");
    Path stamp = lib.dir.toPath().resolve(".res-aapt1");
    // The cache key joins the AAR's extraction stamp, a fixed tag and the framework file's length.
    // Re-extracting the AAR, changing the tag or using a different-sized framework file forces a
    // fresh copy.
    String want = new String(Files.readAllBytes(lib.dir.toPath().resolve(".extracted")), StandardCharsets.UTF_8)
        + "|v3|" + androidJar.length();
    if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(want)) {
      return dst;
    }
    ResolveMojo.deleteTree(dst);
    // report is shared by all libraries, so only entries added after this index belong to this
    // one.
    int before = sanitizer.report.size();
    sanitizer.copy(src, dst);
    for (String f : sanitizer.report.subList(before, sanitizer.report.size())) {
      getLog().debug("aapt1-sanitized " + lib.coordinates + " " + f);
    }
    // The stamp is written last, so a copy that fails midway is redone on the next run.
    Files.write(stamp, want.getBytes(StandardCharsets.UTF_8));
    return dst;
  }

  private static boolean hasFiles(Path dir) throws IOException {
    // Files.walk includes subfolders, so a res/ holding only empty folders counts as empty.
    try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  private String run(List<String> cmd) throws MojoExecutionException, IOException {
    return run(cmd, true);
  }

  private String run(List<String> cmd, boolean log) throws MojoExecutionException, IOException {
    // stderr is merged into stdout, and all output is read before waitFor, so neither pipe can
    // fill up and block aapt. On failure the text becomes the exception message.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    Process p = pb.start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc;
    try {
      rc = p.waitFor();
    } catch (InterruptedException e) {
      // The interrupt flag is restored before the goal fails, so the interruption stays visible to
      // callers.
      Thread.currentThread().interrupt();
      throw new MojoExecutionException("interrupted");
    }
    if (rc != 0) {
      throw new MojoExecutionException("aapt failed (exit " + rc + "):\n" + out);
    }
    if (log && !out.isBlank()) {
      getLog().debug(out);
    }
    return out;
  }

  private static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
  /**
   * int\s+ needs whitespace right after int, so int[] styleable arrays never match. Values may be
   * hex or signed decimal.
   */
  private static final Pattern FIELD =
      Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");

  /** The R.java of a package that a source root other than gen holds, or null. */
  private Path committedR(String pkg, Path gen) {
    Path found = null;
    // When several source roots hold the file, the last one in source-root order is returned.
    for (String root : project.getCompileSourceRoots()) {
      Path p = new File(root).toPath().resolve(pkg.replace('.', '/')).resolve("R.java");
      // startsWith(gen) skips the generated root, so aapt's own copies never count as committed.
      if (!p.startsWith(gen) && Files.exists(p)) {
        found = p;
      }
    }
    return found;
  }

  /** type/name -> id of every scalar int field of an R.java. */
  static Map<String, Integer> parseR(Path file) throws IOException {
    String src = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    // Keys stay sorted, which also orders the lines of the generated public.xml.
    Map<String, Integer> ids = new TreeMap<>();
    Matcher c = CLASS.matcher(src);
    List<int[]> starts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    // Each class header's end marks where its span begins, and the span runs to the next header. A
    // field therefore belongs to the nearest class above it: class attr { int foo = 0x7f010000; }
    // gives attr/foo.
    while (c.find()) {
      starts.add(new int[] {c.end()});
      names.add(c.group(1));
    }
    for (int i = 0; i < names.size(); i++) {
      int from = starts.get(i)[0];
      int to = i + 1 < names.size() ? starts.get(i + 1)[0] : src.length();
      Matcher f = FIELD.matcher(src.substring(from, to));
      while (f.find()) {
        String v = f.group(2);
        // Hex goes through Long, so an id with the top bit set wraps to the same negative int the
        // table holds; Integer.parseInt would reject it.
        int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
        ids.put(names.get(i) + "/" + f.group(1), id);
      }
    }
    return ids;
  }

  private void verifyCommittedIds(Path committed, RTxt table) throws IOException, MojoExecutionException {
    Map<String, Integer> want = parseR(committed);
    Map<String, Integer> got = table.ints;
    List<String> bad = new ArrayList<>();
    for (Map.Entry<String, Integer> e : want.entrySet()) {
      Integer g = got.get(e.getKey());
      // A committed name absent from aapt's table only warns, so removing a resource does not stop
      // the build.
      if (g == null) {
        getLog().warn("committed R has " + e.getKey() + " but the resources do not define it");
      } else if (!g.equals(e.getValue())) {
        bad.add(String.format("%s: committed 0x%08x, aapt assigned 0x%08x", e.getKey(), e.getValue(), g));
      }
    }
    int missing = 0;
    for (String k : got.keySet()) {
      // Counts aapt symbols the committed file lacks, skipping keys without a type and styleable
      // entries; the count is only logged at debug level.
      if (!want.containsKey(k) && k.indexOf('/') > 0 && !k.startsWith("styleable/")) {
        missing++;
      }
    }
    if (missing > 0) {
      getLog().debug(missing + " resources (mostly from libraries) are not in the committed app R");
    }
    // warn only logs the mismatches. Any other mode reaching here, fail included, throws with one
    // line per differing id.
    if (!bad.isEmpty() && "warn".equals(committedRCheck)) {
      getLog().warn("committed R ids differ from aapt's:\n  " + String.join("\n  ", bad));
    } else if (!bad.isEmpty()) {
      throw new MojoExecutionException("The committed " + committed + " disagrees with aapt "
          + "(add <public type=.. name=.. id=../> lines to res/values/public.xml):\n  "
          + String.join("\n  ", bad));
    }
  }
}
