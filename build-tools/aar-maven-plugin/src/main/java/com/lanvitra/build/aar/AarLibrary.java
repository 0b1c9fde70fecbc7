package com.lanvitra.build.aar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One extracted AAR (see {@link ResolveMojo}). */
public class AarLibrary {
  /**
   * group:artifact:version. AaptMojo cuts the version at the last ':'.
   */
  public String coordinates;
  /**
   * Null when the manifest is absent or has no package attribute.
   */
  public String packageName;
  public File dir;
  public File classesJar;
  public final List<File> innerJars = new ArrayList<>();
  /** res/ folder of the AAR, or null. */
  public File resDir;
  /** R.txt exists and is not empty: the library's code reads an R class at runtime. */
  public boolean hasSymbols;

  @Override
  public String toString() {
    return coordinates + " (" + packageName + ")";
  }
}
