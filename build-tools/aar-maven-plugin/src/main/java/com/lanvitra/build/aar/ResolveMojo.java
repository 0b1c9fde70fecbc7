package com.lanvitra.build.aar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.maven.RepositoryUtils;
import org.apache.maven.artifact.versioning.ComparableVersion;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.Exclusion;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.ArtifactTypeRegistry;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.collection.CollectRequest;
import org.eclipse.aether.collection.CollectResult;
import org.eclipse.aether.collection.DependencyCollectionException;
import org.eclipse.aether.graph.DependencyNode;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.ArtifactResult;

/**
 * Gradle-like dependency resolution for Android libraries inside Maven.
 *
 * <p>Maven cannot consume the androidx/Google POMs directly: Gradle-published POMs reference AAR
 * artifacts without {@code <type>aar</type>} (so Maven looks for a .jar that does not exist), use
 * strict ranges like {@code [1.7.0]} that clash, and KMP "root" artifacts only carry Gradle
 * metadata jars. This mojo (bound to {@code initialize}, before anything resolves the project):
 *
 * <ol>
 *   <li>collects the project's declared dependencies with Maven's own resolver, but applies
 *       "highest version wins" (Gradle semantics) by pinning every groupId:artifactId to the highest
 *       version seen anywhere in the graph (entries of the project's dependencyManagement / imported
 *       BOMs are kept as they are);
 *   <li>downloads each node as .aar or .jar, whichever really exists (POM packaging first);
 *   <li>extracts classes.jar, libs/*.jar, res/, R.txt and AndroidManifest.xml of every AAR into
 *       target/aar/&lt;groupId&gt;/&lt;artifactId&gt;-&lt;version&gt;/;
 *   <li>replaces the project's dependency list in memory by the flattened result: jar nodes as
 *       normal dependencies with {@code *:*} exclusions, AAR classes as system-scoped jars. Every
 *       later plugin (kotlin, compiler, surefire) sees a plain Java classpath.
 * </ol>
 */
@Mojo(
    name = "resolve",
    defaultPhase = LifecyclePhase.INITIALIZE,
    requiresDependencyResolution = ResolutionScope.NONE,
    threadSafe = true)
public class ResolveMojo extends AbstractMojo {

  /** Context key under which the list of extracted AARs is published for {@link AaptMojo}. */
  static final String CONTEXT_AARS = "com.lanvitra.build.aar.libraries";

  @Parameter(defaultValue = "${project}", readonly = true, required = true)
  private MavenProject project;

  @Parameter(defaultValue = "${session}", readonly = true, required = true)
  private MavenSession session;

  @Component private RepositorySystem repoSystem;

  /**
   * The Android (Gradle-published) dependencies, written like Maven {@code <dependency>} elements
   * (version may come from dependencyManagement / an imported BOM). They cannot live in the POM's
   * {@code <dependencies>}: Maven resolves those eagerly, before the first mojo of the module runs,
   * and fails on them. Plain {@code <dependencies>} of the module are resolved too (together, so
   * versions are unified) and may bring AARs transitively (e.g. Robolectric -> androidx.test:monitor).
   */
  @Parameter private List<Dependency> androidDependencies = new ArrayList<>();

  /** Where AARs are extracted. */
  @Parameter(defaultValue = "${project.build.directory}/aar", required = true)
  private File outputDirectory;

  /** Gradle semantics (highest version of a module anywhere in the graph wins). */
  @Parameter(defaultValue = "true")
  private boolean highestVersionWins;

  /** Honour "dependencyConstraints" of Gradle module metadata (.module files). */
  @Parameter(defaultValue = "true")
  private boolean gradleConstraints;

  /** Print the flattened classpath. */
  @Parameter(defaultValue = "false", property = "aar.verbose")
  private boolean verbose;

  @Override
  public void execute() throws MojoExecutionException {
    long t0 = System.currentTimeMillis();
    // A copy, so the settings below do not leak into Maven's own session.
    DefaultRepositorySystemSession repoSession =
        new DefaultRepositorySystemSession(session.getRepositorySession());
    // Only the project's repositories (the registry); POM-declared ones are unreachable here.
    repoSession.setIgnoreArtifactDescriptorRepositories(true);
    List<RemoteRepository> repos = project.getRemoteProjectRepositories();
    ArtifactTypeRegistry types = repoSession.getArtifactTypeRegistry();

    // Versions fixed by the user (dependencyManagement incl. imported BOMs): never overridden.
    Map<String, org.eclipse.aether.graph.Dependency> userManaged = new LinkedHashMap<>();
    Map<String, Dependency> managedModel = new LinkedHashMap<>();
    if (project.getDependencyManagement() != null) {
      for (Dependency d : project.getDependencyManagement().getDependencies()) {
        org.eclipse.aether.graph.Dependency ad = RepositoryUtils.toDependency(d, types);
        // userManaged is keyed by groupId:artifactId. managedModel keeps the first entry per key
        // for version and scope defaults.
        userManaged.put(ga(ad.getArtifact()), ad);
        managedModel.putIfAbsent(d.getGroupId() + ":" + d.getArtifactId(), d);
      }
    }
    List<org.eclipse.aether.graph.Dependency> roots = new ArrayList<>();
    for (Dependency d : project.getDependencies()) {
      roots.add(RepositoryUtils.toDependency(d, types));
    }
    for (Dependency d : androidDependencies) {
      // Cloned so the configured parameter objects are never modified.
      d = d.clone();
      Dependency m = managedModel.get(d.getGroupId() + ":" + d.getArtifactId());
      if (d.getVersion() == null && m != null) {
        d.setVersion(m.getVersion());
      }
      if (d.getVersion() == null) {
        throw new MojoExecutionException("No version for " + d.getManagementKey()
            + " (neither given nor in dependencyManagement)");
      }
      // A missing scope comes from dependencyManagement, or else is "compile".
      if (d.getScope() == null) {
        d.setScope(m != null && m.getScope() != null ? m.getScope() : "compile");
      }
      roots.add(RepositoryUtils.toDependency(d, types));
    }

    // ---- 1. highest-version-wins fix point --------------------------------------------------
    // First for the production scopes alone, then for everything with those versions frozen:
    // tests run against the versions that ship, and a test-only library cannot change a
    // production version (e.g. Robolectric's Guava would turn androidx's
    // com.google.guava:listenablefuture:1.0 into the empty 9999.0-empty-to-avoid-conflict-with-guava).
    Map<String, String> pins = new TreeMap<>();
    Set<String> kmpRoots = new HashSet<>();
    // Derived from repoSession, so it also ignores POM-declared repositories.
    DefaultRepositorySystemSession rawSession = new DefaultRepositorySystemSession(repoSession);
    rawSession.setDependencyGraphTransformer(null); // keep every version that was requested
    rawSession.setRepositoryListener(null); // superseded versions may lack a POM: no warnings
    if (highestVersionWins) {
      List<org.eclipse.aether.graph.Dependency> mainRoots = new ArrayList<>();
      for (org.eclipse.aether.graph.Dependency d : roots) {
        // Roots with a null scope count as production.
        if (!"test".equals(d.getScope())) {
          mainRoots.add(d);
        }
      }
      // Nothing is frozen in the first pass.
      Map<String, String> mainPins = pin(rawSession, mainRoots, userManaged, new HashSet<>(), kmpRoots, repos);
      pins.putAll(mainPins);
      // The second pass starts from the production pins and cannot move any of them.
      pins.putAll(pin(rawSession, roots, userManaged, mainPins.keySet(), kmpRoots, repos, mainPins));
    }

    // ---- 2. final collection with Maven's conflict resolution (now only decides scopes) -------
    CollectResult result;
    try {
      // The final collection keeps Maven's transformer. Versions are already fixed through
      // management, so it mostly settles scopes and duplicates.
      result = repoSystem.collectDependencies(repoSession, request(roots, userManaged, pins, repos));
    } catch (DependencyCollectionException e) {
      throw new MojoExecutionException("Dependency collection failed: " + e.getMessage(), e);
    }
    List<DependencyNode> nodes = new ArrayList<>();
    // One node per groupId:artifactId:classifier, the first reached in depth-first order.
    flatten(result.getRoot(), nodes, new HashSet<>());

    // ---- 3. download + extract, 4. rewrite the project's dependencies -----------------------------
    List<Dependency> flat = new ArrayList<>();
    List<AarLibrary> aars = new ArrayList<>();
    Path libsRoot = outputDirectory.toPath();
    int jarCount = 0;
    for (DependencyNode node : nodes) {
      Artifact a = node.getArtifact();
      String scope = node.getDependency().getScope();
      if (scope == null || scope.isEmpty()) {
        scope = "compile";
      }
      if (kmpRoots.contains(ga(a)) && !"system".equals(scope)) {
        // Kotlin-multiplatform root (e.g. androidx.compose.ui:ui): its file is Gradle metadata,
        // the real code is in the -android / -jvm artifact that is also in the graph.
        continue;
      }
      File file;
      String ext;
      if ("system".equals(scope)) {
        file = a.getFile();
        ext = a.getExtension();
      } else {
        String packaging = packaging(repoSession, repos, a);
        List<String> tries = new ArrayList<>();
        // Try order: aar (if the POM or the extension says so), the declared extension, then jar.
        // The LinkedHashSet drops repeats, e.g. aar,jar,jar -> aar,jar.
        if ("aar".equals(packaging) || "aar".equals(a.getExtension())) {
          tries.add("aar");
        }
        tries.add(a.getExtension());
        tries.add("jar");
        file = null;
        ext = null;
        for (String e : new java.util.LinkedHashSet<>(tries)) {
          file = resolve(repoSession, repos, a, e);
          if (file != null) {
            ext = e;
            break;
          }
        }
        if (file == null) {
          // POM-only modules (BOMs, parents) have no file to put on the classpath.
          if ("pom".equals(packaging)) {
            continue;
          }
          throw new MojoExecutionException(
              "Could not download " + a + " as .aar or .jar (packaging " + packaging + ")");
        }
      }
      if ("aar".equals(ext)) {
        AarLibrary lib = extract(file, a, libsRoot);
        aars.add(lib);
        // The classifiers aar-classes and aar-libsN give each system jar of one AAR its own
        // dependency key.
        flat.add(systemDep(a, "aar-classes", lib.classesJar));
        int i = 0;
        for (File inner : lib.innerJars) {
          flat.add(systemDep(a, "aar-libs" + (i++), inner));
        }
      } else {
        Dependency d = new Dependency();
        d.setGroupId(a.getGroupId());
        d.setArtifactId(a.getArtifactId());
        d.setVersion(a.getVersion());
        d.setClassifier(a.getClassifier().isEmpty() ? null : a.getClassifier());
        d.setType(ext);
        d.setScope(scope);
        if ("system".equals(scope)) {
          d.setSystemPath(file.getAbsolutePath());
        }
        Exclusion all = new Exclusion();
        all.setGroupId("*");
        all.setArtifactId("*");
        // The list is already flat. *:* stops Maven from adding transitive dependencies again.
        d.addExclusion(all);
        flat.add(d);
        jarCount++;
      }
      if (verbose) {
        getLog().info("  " + scope + "  " + a.getGroupId() + ":" + a.getArtifactId() + ":" + ext + ":" + a.getVersion());
      }
    }
    Model model = project.getModel();
    model.setDependencies(flat);
    // Maven resolved the original list before this mojo ran; make it resolve the new list.
    project.setDependencyArtifacts(null);
    // AaptMojo reads this list from the same project.
    project.setContextValue(CONTEXT_AARS, aars);
    writeIndex(aars);
    getLog().info(
        String.format(
            "aar:resolve: %d modules (%d jars, %d aars) in %d ms; %d versions pinned highest-wins",
            nodes.size(), jarCount, aars.size(), System.currentTimeMillis() - t0, pins.size()));
  }

  // ------------------------------------------------------------------------------------------

  private Map<String, String> pin(
      RepositorySystemSession rawSession,
      List<org.eclipse.aether.graph.Dependency> roots,
      Map<String, org.eclipse.aether.graph.Dependency> userManaged,
      Set<String> frozen,
      Set<String> kmpRoots,
      List<RemoteRepository> repos)
      throws MojoExecutionException {
    return pin(rawSession, roots, userManaged, frozen, kmpRoots, repos, new TreeMap<>());
  }

  /** Iterates collect -> raise every module to the highest version seen, until nothing changes. */
  private Map<String, String> pin(
      RepositorySystemSession rawSession,
      List<org.eclipse.aether.graph.Dependency> roots,
      Map<String, org.eclipse.aether.graph.Dependency> userManaged,
      Set<String> frozen,
      Set<String> kmpRoots,
      List<RemoteRepository> repos,
      Map<String, String> start)
      throws MojoExecutionException {
    Map<String, String> pins = new TreeMap<>(start);
    for (int round = 1; ; round++) {
      // Pins only move when a collect reveals a higher version. More than 25 rounds stops the
      // build and reports the pins.
      if (round > 25) {
        throw new MojoExecutionException("highest-version pinning did not converge: " + pins);
      }
      DependencyNode rawRoot;
      try {
        rawRoot = repoSystem.collectDependencies(rawSession, request(roots, userManaged, pins, repos)).getRoot();
      } catch (DependencyCollectionException e) {
        // e.g. a strict range to a version the registry lacks: pins of the next round fix it
        getLog().debug("raw collection round " + round + ": " + e.getMessage());
        // The partial graph still yields versions. The next round's pins can make the failed range
        // resolvable.
        rawRoot = e.getResult().getRoot();
      }
      Map<String, String> max = new TreeMap<>();
      Set<String> gav = new java.util.TreeSet<>();
      // The identity set keys on the children lists themselves.
      walkRaw(rawRoot, max, kmpRoots, gav, Collections.newSetFromMap(new IdentityHashMap<>()));
      if (gradleConstraints) {
        // Gradle module metadata "dependencyConstraints" (e.g. all androidx.lifecycle modules
        // move together): raise a module that is in the graph to the version it requires.
        for (String coords : gav) {
          String[] c = coords.split(":");
          for (String[] req : constraints(rawSession, repos, c[0], c[1], c[2])) {
            String key = req[0] + ":" + req[1];
            String cur = max.get(key);
            // A constraint only raises a module already in the graph, and only upward.
            if (cur != null && new ComparableVersion(req[2]).compareTo(new ComparableVersion(cur)) > 0) {
              getLog().debug("constraint from " + coords + ": " + key + " " + cur + " -> " + req[2]);
              max.put(key, req[2]);
            }
          }
        }
      }
      boolean changed = false;
      for (Map.Entry<String, String> e : max.entrySet()) {
        // User-managed and frozen modules are never pinned.
        if (userManaged.containsKey(e.getKey()) || frozen.contains(e.getKey())) {
          continue;
        }
        String old = pins.get(e.getKey());
        // Pins are added or changed, never removed. The fix point is reached when a round changes
        // nothing.
        if (old == null || !old.equals(e.getValue())) {
          pins.put(e.getKey(), e.getValue());
          changed = true;
        }
      }
      getLog().debug("pinning round " + round + ": " + pins.size() + " modules");
      if (!changed) {
        return pins;
      }
    }
  }

  private CollectRequest request(
      List<org.eclipse.aether.graph.Dependency> roots,
      Map<String, org.eclipse.aether.graph.Dependency> userManaged,
      Map<String, String> pins,
      List<RemoteRepository> repos) {
    CollectRequest req = new CollectRequest();
    for (org.eclipse.aether.graph.Dependency d : roots) {
      String key = ga(d.getArtifact());
      String pin = pins.get(key);
      // System-scoped and user-managed roots keep their declared version.
      if (pin != null && !userManaged.containsKey(key) && !"system".equals(d.getScope())) {
        d = d.setArtifact(d.getArtifact().setVersion(pin));
      }
      req.addDependency(d);
    }
    List<org.eclipse.aether.graph.Dependency> managed = new ArrayList<>(userManaged.values());
    for (Map.Entry<String, String> pin : pins.entrySet()) {
      String[] g = pin.getKey().split(":");
      // management keys include the extension: pin both spellings used in Android POMs
      for (String ext : new String[] {"jar", "aar"}) {
        managed.add(
            new org.eclipse.aether.graph.Dependency(
                new DefaultArtifact(g[0], g[1], "", ext, pin.getValue()), null));
      }
    }
    // user-managed entries for the other extension too (BOMs list them as jar)
    for (org.eclipse.aether.graph.Dependency d : userManaged.values()) {
      Artifact a = d.getArtifact();
      String other = "aar".equals(a.getExtension()) ? "jar" : "aar";
      managed.add(
          new org.eclipse.aether.graph.Dependency(
              new DefaultArtifact(a.getGroupId(), a.getArtifactId(), a.getClassifier(), other, a.getVersion()),
              d.getScope(),
              d.getOptional(),
              d.getExclusions()));
    }
    req.setManagedDependencies(managed);
    req.setRepositories(repos);
    return req;
  }

  private void walkRaw(
      DependencyNode node,
      Map<String, String> max,
      Set<String> kmpRoots,
      Set<String> gav,
      Set<Object> seenLists) {
    List<DependencyNode> children = node.getChildren();
    if (!seenLists.add(children)) {
      return; // children lists are shared between equal sub-trees: visit each once
    }
    for (DependencyNode child : children) {
      Artifact a = child.getArtifact();
      if (a == null) {
        continue;
      }
      String key = ga(a);
      String v = a.getVersion();
      // Every version seen is recorded, not only the highest, so the constraints of each are read.
      gav.add(key + ":" + v);
      String cur = max.get(key);
      // ComparableVersion orders numerically, e.g. "1.10.0" > "1.9.0".
      if (cur == null || new ComparableVersion(v).compareTo(new ComparableVersion(cur)) > 0) {
        max.put(key, v);
      }
      // A module with an X-android or X-jvm child in its own group is a Kotlin multiplatform root.
      for (DependencyNode grand : child.getChildren()) {
        Artifact g = grand.getArtifact();
        if (g != null
            && g.getGroupId().equals(a.getGroupId())
            && (g.getArtifactId().equals(a.getArtifactId() + "-android")
                || g.getArtifactId().equals(a.getArtifactId() + "-jvm"))) {
          kmpRoots.add(key);
        }
      }
      walkRaw(child, max, kmpRoots, gav, seenLists);
    }
  }

  private void flatten(DependencyNode node, List<DependencyNode> out, Set<String> seen) {
    for (DependencyNode child : node.getChildren()) {
      Artifact a = child.getArtifact();
      // A node already seen is not added again, but its subtree is still walked.
      if (seen.add(ga(a) + ":" + a.getClassifier())) {
        out.add(child);
      }
      flatten(child, out, seen);
    }
  }

  /**
   * Lives for this mojo instance, shared by every pinning round.
   */
  private final Map<String, List<String[]>> constraintCache = new java.util.HashMap<>();

  /** {group, module, version} minimums from the .module file of G:A:V, if it was published. */
  @SuppressWarnings("unchecked")
  private List<String[]> constraints(
      RepositorySystemSession s, List<RemoteRepository> repos, String g, String a, String v) {
    String k = g + ":" + a + ":" + v;
    List<String[]> out = constraintCache.get(k);
    if (out != null) {
      return out;
    }
    out = new ArrayList<>();
    // Cached before any read, so a missing or unreadable .module is remembered as empty.
    constraintCache.put(k, out);
    Artifact art = new DefaultArtifact(g, a, "", "pom", v);
    File pom = resolve(s, repos, art, "pom");
    try {
      if (pom == null
          || !new String(Files.readAllBytes(pom.toPath()), StandardCharsets.UTF_8)
              .contains("published-with-gradle-metadata")) {
        return out;
      }
      File module = resolve(s, repos, art, "module");
      if (module == null) {
        return out;
      }
      Map<String, Object> json =
          (Map<String, Object>) MiniJson.parse(new String(Files.readAllBytes(module.toPath()), StandardCharsets.UTF_8));
      Object variants = json.get("variants");
      if (!(variants instanceof List)) {
        return out;
      }
      Set<String> seen = new HashSet<>();
      for (Object variant : (List<Object>) variants) {
        Map<String, Object> vm = (Map<String, Object>) variant;
        Map<String, Object> attrs = (Map<String, Object>) vm.getOrDefault("attributes", Collections.emptyMap());
        if (!"library".equals(attrs.get("org.gradle.category"))) {
          continue; // skip documentation/sources variants
        }
        Object cs = vm.get("dependencyConstraints");
        if (!(cs instanceof List)) {
          continue;
        }
        for (Object c : (List<Object>) cs) {
          Map<String, Object> cm = (Map<String, Object>) c;
          Map<String, Object> ver = (Map<String, Object>) cm.get("version");
          if (ver == null) {
            continue;
          }
          // "strictly" takes precedence over "requires".
          Object want = ver.get("strictly") != null ? ver.get("strictly") : ver.get("requires");
          if (want == null) {
            continue;
          }
          String w = want.toString();
          // A single-version range such as "[1.7.0]" becomes "1.7.0".
          if (w.startsWith("[") && w.endsWith("]") && !w.contains(",")) {
            w = w.substring(1, w.length() - 1);
          }
          if (w.isEmpty() || w.contains(",") || w.contains("+") || w.contains("(")) {
            continue; // ranges: not a plain minimum
          }
          String[] r = {(String) cm.get("group"), (String) cm.get("module"), w};
          // Deduplicated across variants.
          if (seen.add(r[0] + ":" + r[1] + ":" + r[2])) {
            out.add(r);
          }
        }
      }
    } catch (IOException | RuntimeException e) {
      getLog().debug("cannot read Gradle metadata of " + k + ": " + e);
    }
    return out;
  }

  private static String ga(Artifact a) {
    return a.getGroupId() + ":" + a.getArtifactId();
  }

  private String packaging(RepositorySystemSession s, List<RemoteRepository> repos, Artifact a) {
    File pom = resolve(s, repos, a, "pom");
    if (pom == null) {
      // A missing or unreadable POM counts as jar packaging.
      return "jar";
    }
    try (Reader r = Files.newBufferedReader(pom.toPath(), StandardCharsets.UTF_8)) {
      String p = new MavenXpp3Reader().read(r, false).getPackaging();
      return p == null ? "jar" : p;
    } catch (Exception e) {
      return "jar";
    }
  }

  private File resolve(RepositorySystemSession s, List<RemoteRepository> repos, Artifact a, String ext) {
    // A POM never carries the artifact's classifier.
    String classifier = "pom".equals(ext) ? "" : a.getClassifier();
    Artifact want = new DefaultArtifact(a.getGroupId(), a.getArtifactId(), classifier, ext, a.getVersion());
    try {
      ArtifactResult r = repoSystem.resolveArtifact(s, new ArtifactRequest(want, repos, null));
      return r.getArtifact().getFile();
    } catch (ArtifactResolutionException e) {
      // Any resolution failure returns null, and the caller tries the next extension.
      return null;
    }
  }

  private static Dependency systemDep(Artifact a, String classifier, File jar) {
    Dependency d = new Dependency();
    d.setGroupId(a.getGroupId());
    d.setArtifactId(a.getArtifactId());
    d.setVersion(a.getVersion());
    d.setClassifier(classifier);
    d.setType("jar");
    d.setScope("system");
    d.setSystemPath(jar.getAbsolutePath());
    return d;
  }

  /** Extracts the parts of an AAR that a JVM build needs; skipped when already up to date. */
  private AarLibrary extract(File aar, Artifact a, Path root) throws MojoExecutionException {
    // One directory per group and artifact-version. The .extracted stamp is also part of
    // sanitized()'s cache key.
    Path dir = root.resolve(a.getGroupId()).resolve(a.getArtifactId() + "-" + a.getVersion());
    Path stamp = dir.resolve(".extracted");
    try {
      // Path, size and modification time. Any change re-extracts.
      String want = aar.getAbsolutePath() + "|" + aar.length() + "|" + aar.lastModified();
      boolean fresh =
          Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(want);
      if (!fresh) {
        // Emptied first so entries dropped from a new AAR do not linger.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipFile zip = new ZipFile(aar)) {
          Enumeration<? extends ZipEntry> en = zip.entries();
          while (en.hasMoreElements()) {
            ZipEntry e = en.nextElement();
            String n = e.getName();
            boolean keep =
                n.equals("classes.jar")
                    || n.equals("AndroidManifest.xml")
                    || n.equals("R.txt")
                    || (n.startsWith("libs/") && n.endsWith(".jar"))
                    || n.startsWith("res/")
                    || n.startsWith("assets/");
            // Directories and names containing ".." are never written.
            if (!keep || e.isDirectory() || n.contains("..")) {
              continue;
            }
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = zip.getInputStream(e)) {
              Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
        if (!Files.exists(dir.resolve("classes.jar"))) {
          // resource-only AARs have an empty/missing classes.jar: give javac an empty jar
          try (java.util.jar.JarOutputStream jos =
              new java.util.jar.JarOutputStream(Files.newOutputStream(dir.resolve("classes.jar")))) {
            // A single directory entry keeps the archive from being empty.
            jos.putNextEntry(new ZipEntry("META-INF/"));
          }
        }
        // Written only after a complete extraction.
        Files.write(stamp, want.getBytes(StandardCharsets.UTF_8));
      }
      AarLibrary lib = new AarLibrary();
      lib.coordinates = a.getGroupId() + ":" + a.getArtifactId() + ":" + a.getVersion();
      lib.dir = dir.toFile();
      lib.classesJar = dir.resolve("classes.jar").toFile();
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (java.util.stream.Stream<Path> s = Files.list(libs)) {
          // Sorted so the aar-libsN numbering is stable between builds.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(p -> lib.innerJars.add(p.toFile()));
        }
      }
      Path res = dir.resolve("res");
      lib.resDir = Files.isDirectory(res) ? res.toFile() : null;
      Path rtxt = dir.resolve("R.txt");
      // An empty R.txt counts as no symbols.
      lib.hasSymbols = Files.exists(rtxt) && Files.size(rtxt) > 0;
      lib.packageName = manifestPackage(dir.resolve("AndroidManifest.xml"));
      return lib;
    } catch (IOException e) {
      throw new MojoExecutionException("Cannot extract " + aar + ": " + e.getMessage(), e);
    }
  }

  static String manifestPackage(Path manifest) {
    if (!Files.exists(manifest)) {
      return null;
    }
    try {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      String p = f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
      // An absent attribute comes back as "", which is mapped to null like a missing file.
      return p == null || p.isEmpty() ? null : p;
    } catch (Exception e) {
      return null;
    }
  }

  private void writeIndex(List<AarLibrary> aars) throws MojoExecutionException {
    // Tab-separated index of the extracted AARs, written to aars.tsv.
    StringBuilder sb = new StringBuilder("# coordinates\tpackage\tres\tR.txt-non-empty\n");
    for (AarLibrary l : aars) {
      sb.append(l.coordinates).append('\t').append(l.packageName).append('\t')
          .append(l.resDir == null ? "-" : l.resDir.getPath()).append('\t').append(l.hasSymbols).append('\n');
    }
    try {
      Files.createDirectories(outputDirectory.toPath());
      Files.write(outputDirectory.toPath().resolve("aars.tsv"), sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
      // Reverse order deletes children before their parent directories. Failed deletions are
      // ignored.
      s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }
}
