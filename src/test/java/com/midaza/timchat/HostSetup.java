package com.midaza.timchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.ApkAssetsCookie;
import org.robolectric.res.android.CppApkAssets;
import org.robolectric.res.android.CppAssetManager2;
import org.robolectric.res.android.Ref;
import org.robolectric.res.android.ResourceTypes.Res_value;
import butterknife.internal.DebouncingOnClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.midaza.timchat.shadows.ShadowCityGeocoder;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import standin.server.StandInServer;

/**
 * The host's part of running the app under Robolectric, shared by the launcher and the tests: what a phone and the
 * backend provide and the app's code does not. No app code is changed for it.
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class SomeTest {
 *     &#64;BeforeClass public static void host() { HostSetup.start(); }  // before the Application is created
 *     &#64;AfterClass public static void hostDone() { HostSetup.stop(); }
 *     &#64;Before public void install() { HostSetup.prepare(); }         // after it, before an activity starts
 * }
 * </pre>
 * Robolectric runs {@code @BeforeClass} inside the sandbox, before it creates the Application of the first test
 * method, and creates a new Application (onCreate) for every test method: the base-URL property set by
 * {@link #start()} stays set for all of them.
 */
public final class HostSetup {
    /** The app's base-URL setting, read by the Application's onCreate. */
    public static final String BASE_URL_PROPERTY = "yueyou.server";
    /** The key of the app's requests, a string resource of the app. */
    public static final String KEY_RESOURCE = "server_des3_key";
    /** A fixed self-signed X.509 certificate (DER): the app's signing certificate, as a device reports it. */
    public static final Signature SIGNATURE = new Signature(Base64.getDecoder().decode(
            "MIIBbjCCARSgAwIBAgIJANMigELj3kqPMAoGCCqGSM49BAMCMCoxDTALBgNVBAoTBFRlc3QxGTAXBgNVBAMTEFJvYm9sZWN0cmljIGhv"
            + "c3QwIBcNMjAwMTAxMTcxNjM5WhgPMjExOTEyMDgxNzE2MzlaMCoxDTALBgNVBAoTBFRlc3QxGTAXBgNVBAMTEFJvYm9sZWN0cmlj"
            + "IGhvc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQzRGAc+pDoZiAOZpbTT+7RZjVq8BpiAjph67tPqM/sqr9Z/R1zLKjP7EyE"
            + "nA8jM684rZP4w7DCCk73PTqtGh5YoyEwHzAdBgNVHQ4EFgQUfkZtMLCNb732qbkfvXT8X3v+raIwCgYIKoZIzj0EAwIDSAAwRQIg"
            + "CseNDw+8SPNRNFBxhrPzPiNN4da1WdqgxrTGoTQgT0UCIQCX1N0Zra3yujZHzBfsHvdyyLRbXNvZDIOibVn2yRvPbA=="));

    /**
     * One server per JVM, shared by every test class until stop().
     */
    private static StandInServer server;

    private HostSetup() {}

    /**
     * Starts the backend stand-in (once; a running one is reused) with the app's key and points the app's
     * base-URL setting at it. Call it before the Application is created, i.e. from {@code @BeforeClass}.
     */
    public static synchronized StandInServer start() {
        // A second start() keeps the running server and the key it was given.
        if (server == null) {
            try {
                // Port 0 takes any free port. The key comes from the app's resources, since no
                // Application exists yet.
                server = StandInServer.start(0, appString(KEY_RESOURCE));
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server cannot start", e);
            }
        }
        // Set on every call, even for a reused server, because stop() clears it.
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** The running stand-in server, or null. */
    public static synchronized StandInServer server() {
        return server;
    }

    /** Stops the stand-in server and clears the base-URL setting. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(BASE_URL_PROPERTY);
    }

    /**
     * What the device does for an installed app, before one of its activities starts: grants the runtime
     * permissions its manifest declares and gives the package a signing certificate ({@link #SIGNATURE}); runs
     * Fresco without its native libraries.
     * Call it after the Application exists (in {@code @Before} or the test). ARouter's route scan is served by
     * {@code shadows.ShadowDexFile}, registered for every run in robolectric.properties.
     */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable record: what is changed here is what the package manager reports afterwards.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {SIGNATURE};
        // A manifest without uses-permission entries leaves this null.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // A new process: ButterKnife's click debouncer is on again (a test may end before its re-enable message runs).
        try {
            // A static field, hence the null receiver. If the field is not found, every prepare()
            // throws.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A phone has Fresco's native libraries, the JVM has not: its pipeline on Java memory and the platform's
        // decoder (which Robolectric's native graphics runs).
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        // Shut down first, so this config applies even when an earlier Application already
        // initialized Fresco.
        Fresco.shutDown();
        Fresco.initialize(app, config.build());
        ShadowCityGeocoder.forget();
        // A new process has no activities; the kit's process-wide stack still holds those of the tests before.
        ActivityStackManager.ActivityLifecycleHelper gone = new ActivityStackManager.ActivityLifecycleHelper();
        // Ends only because onActivityDestroyed takes the activity off the kit's stack. Otherwise
        // the same activity would come back forever.
        for (Activity a; (a = ActivityStackManager.getInstance().getCurrentActivity()) != null; ) {
            gone.onActivityDestroyed(a);
        }
    }

    /**
     * The device's location fix, as an emulator's {@code geo fix}: the GPS provider is on, with this point as its
     * last known location, and the platform's Geocoder names the point (province as admin area, city as locality).
     */
    public static void geoFix(double latitude, double longitude, String province, String city) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped now, so the fix reads as recent to code that checks its age.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAdminArea(province);
        address.setLocality(city);
        ShadowCityGeocoder.name(address);
    }

    /**
     * A string resource of the app, read from the app's compiled resources (the .ap_ Robolectric loads, named in
     * its test_config.properties) with Robolectric's own resource table, so it works before the Application
     * exists (Android's Resources need the framework, which the sandbox sets up only with the Application).
     */
    public static String appString(String name) {
        Properties config = new Properties();
        // A missing file gives a null stream, and Properties.load then throws
        // NullPointerException, which is caught here.
        try (InputStream in = HostSetup.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no Robolectric test_config.properties on the classpath", e);
        }
        CppAssetManager2 assets = new CppAssetManager2();
        assets.SetApkAssets(Collections.singletonList(
                CppApkAssets.Load(config.getProperty("android_resource_apk"), false)), false);
        // GetResourceId returns 0 when the app has no string of that name.
        int id = assets.GetResourceId(name, "string", config.getProperty("android_custom_package"));
        Ref<Res_value> value = new Ref<>(null);
        // A missing id maps to the invalid cookie, whose value is negative.
        ApkAssetsCookie cookie = id == 0 ? ApkAssetsCookie.K_INVALID_COOKIE
                : assets.GetResource(id, false, (short) 0, value, new Ref<>(null), new Ref<>(0));
        // The cookie is checked first, so value.get() is never read when no resource was found.
        // Other types, such as references, are refused.
        if (cookie.intValue() < 0 || value.get().dataType != Res_value.TYPE_STRING) {
            throw new IllegalStateException("the app has no string resource " + name);
        }
        // The cookie picks the loaded APK. A string value's data is an index into that APK's
        // global string pool.
        return assets.GetApkAssets().get(cookie.intValue()).GetLoadedArsc().GetStringPool()
                .stringAt(value.get().data);
    }
}
