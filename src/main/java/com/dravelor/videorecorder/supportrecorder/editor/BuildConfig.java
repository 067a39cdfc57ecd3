package com.dravelor.videorecorder.supportrecorder.editor;

/**
 * Build constants, in the form of the build's generated BuildConfig.
 */
public final class BuildConfig {
  // Minimum interval between remote-config fetches, in seconds.
  public static final Long Minimum_Fetch = 3600L;
}
