package com.talretra.map;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
