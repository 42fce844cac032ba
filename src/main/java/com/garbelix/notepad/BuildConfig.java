package com.garbelix.notepad;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
