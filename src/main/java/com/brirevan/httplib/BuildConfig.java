package com.brirevan.httplib;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.brirevan.httplib";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String GitBranch = "origin/master";

  public static final String GitSHA = "57e6df3";

  public static final String GitTag = "v1.0.2_http-bigdata-server-4-g57e6df3";

  public static final String JenkinsName = "AL_Http";

  public static final String JenkinsRevision = "69";

  public static final String LIBRARY_PACKAGE_NAME = "com.brirevan.httplib";

  public static final int IMSDK_VERSION_CODE = 102;

  public static final String VERSION_NAME = "";
}
