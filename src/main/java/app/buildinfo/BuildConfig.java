package app.buildinfo;

/**
 * Package app.buildinfo.
 */

public final class BuildConfig {
    public final static boolean debug = false;
    public final static String applicationId = "com.midaza.yueyou";
    public final static String buildType = "release";
    public final static int versionCode = 27;
    public final static String versionName = "1.4.1";
}
