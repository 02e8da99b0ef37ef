package com.brirevan.soundrecorder;

public final class BuildConfig {
  public static final boolean LogIsPrintConsole = true;
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brirevan.soundrecorder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13500;
  public static final String VERSION_NAME = "1.3.50.Develop_AW_SoundRecorder_J31_Ge2225bf_Da152d2fe";
}
