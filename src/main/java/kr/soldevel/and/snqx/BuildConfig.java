package kr.soldevel.and.snqx;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "tw.txwy.and.snqx";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.0810_324";
    public static final int VERSION_CODE = 324;
}
