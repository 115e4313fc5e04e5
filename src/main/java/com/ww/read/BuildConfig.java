package com.ww.read;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
