package com.brirevan.architecture.mvp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.architecture.mvp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String JenkinsName = "AL_Architecture";
  public static final String JenkinsRevision = "8";
  public static final String GitBranch = "master";
  public static final String GitSHA = "3cfbf65";
  public static final String GitTag = "v3.0.7_mvp-4-g3cfbf65";
}
