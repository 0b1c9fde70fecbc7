/*
 * Makes the project compile a filtered copy of the source tree. Every regular file under
 * sourceDirectory is symlinked into outputDirectory, except the relative paths listed in pending.
 * The build fails if any listed path matches no file. Otherwise the original source root is
 * swapped for the link directory.
 */
package com.lanvitra.build.aar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * Compiles the source tree less the files left out of the build: links every other file of
 * {@code sourceDirectory} into {@code outputDirectory} and makes that the compile source root.
 */
@Mojo(name = "sources", defaultPhase = LifecyclePhase.INITIALIZE, threadSafe = true)
public class SourcesMojo extends AbstractMojo {

  @Parameter(defaultValue = "${project}", readonly = true, required = true)
  private MavenProject project;

  @Parameter(defaultValue = "${project.build.sourceDirectory}")
  private File sourceDirectory;

  @Parameter(defaultValue = "${project.build.directory}/app-sources")
  private File outputDirectory;

  /** Paths under sourceDirectory, one per line, that are left out of the build. */
  @Parameter private String pending = "";

  @Override
  public void execute() throws MojoExecutionException {
    Path src = sourceDirectory.toPath().toAbsolutePath().normalize();
    Path out = outputDirectory.toPath();
    Set<String> left = new HashSet<>();
    // Entries are split on any run of whitespace, not only newlines. Blank pieces are dropped, so
    // the default empty string leaves nothing out.
    for (String line : pending.split("\\s+")) {
      if (!line.isEmpty()) left.add(line);
    }
    List<String> unknown = new ArrayList<>(left);
    try (Stream<Path> files = Files.walk(src)) {
      ResolveMojo.deleteTree(out);
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        // Paths are made relative and turned to forward slashes so they match pending entries on
        // every platform. For example, src/main/java/com/a/B.java under src/main/java becomes
        // com/a/B.java.
        String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
        unknown.remove(rel);
        if (left.contains(rel)) continue;
        Path link = out.resolve(rel);
        Files.createDirectories(link.getParent());
        // The link target f is absolute because src was made absolute. Creating a link that
        // already exists throws, and that surfaces as a MojoExecutionException.
        Files.createSymbolicLink(link, f);
      }
    } catch (IOException e) {
      throw new MojoExecutionException("linking sources", e);
    }
    // This check runs only after every file has been walked. Any name still here matched no
    // regular file.
    if (!unknown.isEmpty()) {
      throw new MojoExecutionException("pending sources that don't exist: " + unknown);
    }
    // The root is removed in both its configured and its normalized form because the list may hold
    // either string.
    project.getCompileSourceRoots().remove(sourceDirectory.getPath());
    project.getCompileSourceRoots().remove(src.toString());
    project.addCompileSourceRoot(out.toString());
    getLog().info("aar:sources: " + left.size() + " files not yet in the build");
  }
}
