package com.pelviza.morphoballlite;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
