/*
 * Builds the appStart server command, which describes the app, its configuration and the device to
 * the server. The constructor stores its arguments and then calls createAndSetParameters. That
 * method gathers screen, OS, carrier, locale and camera data, nests the private classes appStart,
 * device, screen, os and camera, and hands the result to the base class. Gson turns the field
 * names of those classes into JSON keys. Camera data is read from the hardware once and then
 * reused from the cache; the auto-login key is only read from the cache here.
 */
package com.telbero.android.lib.model.commands.server;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.store.CacheSaver;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.camera.Camera2Info;
import com.telbero.android.lib.model.camera.LegacyCameraInfo;
import com.telbero.android.lib.model.commands.SGServerCommand;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGappStart extends SGServerCommand implements CloseViewListener {

    private String TAG = getClass().getSimpleName();

    private String mApiKey;

    private String mAppIdentifier;

    private String mCodeBase;

    private String mAppVersion;

    private String mAdvertisingId;

    private String bootAppIdentifier;

    private List<String> supportedLoginProviders;

    public SGappStart(String apiKey, String appIdentifier, String appVersion, String codeBase,
                    String advertisingId, String bootAppIdentifier) {
        mApiKey = apiKey;
        mAppIdentifier = appIdentifier;
        mAppVersion = appVersion;
        mCodeBase = codeBase;
        mAdvertisingId = advertisingId;
        // Gson leaves out null fields by default, so a null identifier removes bootAppIdentifier
        // from the serialized command rather than sending null.
        if (AppConfig.forceForNewBootApp) {
            this.bootAppIdentifier = null; // don't send this to server
        } else {
            this.bootAppIdentifier = bootAppIdentifier;
        }
        // This must run after all fields above are assigned, because it reads them. mCameraList
        // already exists at this point because field initializers run before the constructor body.
        createAndSetParameters();
    }

    /**
     * Sets all application relevant parameters for the application-ping server command.
     */
    private void createAndSetParameters() {
        int density_dpi = DeviceInfo.getDensityDpi();
        int width = DeviceInfo.getScreenWidth();
        int height = DeviceInfo.getScreenHeight();
        String os_ver = Build.VERSION.RELEASE;
        String api_level = String.valueOf(Build.VERSION.SDK_INT);
        TelephonyManager telephonyManager = (TelephonyManager) SGAbstractApplication.getContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        // The operator name is sent unchanged as carrier and may be empty when no network is
        // registered.
        String carrier = telephonyManager.getNetworkOperatorName();

        // camera information
        getCameraInformation();

        // The scale is dpi divided by DENSITY_DEFAULT (160). The float cast keeps fractions: 240
        // dpi gives 1.5 instead of the 1 that integer division would give, and 480 dpi gives 3.0.
        screen screenParameters = new screen(width, height, (float) density_dpi / DisplayMetrics.DENSITY_DEFAULT);
        os osParameters = new os("android", os_ver, api_level);
        // Only the language part of the default locale is sent, such as "de" for German.
        device deviceParameters = new device(Build.MODEL, screenParameters, osParameters,
                        SGActivityAbstract.getDeviceType(), carrier, Locale.getDefault()
                                        .getLanguage(), mCameraList, mAdvertisingId);
        // AppConfig.debug is sent as isDevelopmentApp. A null auto-login key is left out of the
        // JSON.
        appStart appStartParameters = new appStart(mApiKey, AppConfig.debug,
                        mAppIdentifier, mAppVersion, mCodeBase, bootAppIdentifier,
                        deviceParameters, getAutologinKey(), prepareSupportedIdentityServices(),
                        prepareSupportedAnalyticsServices());
        super.setParametersForCompleteJson("appStart", appStartParameters);
    }

    /**
     * Checks the cache first. If an entry exists, its JSON text is parsed into mCameraList.
     * Otherwise the cameras are queried through camera2 on Lollipop or newer, or through the
     * legacy API on older devices.
     */
    protected void getCameraInformation() {
        ControllerRegistry.getCacheSaver();
        CacheEntry e = CacheSaver.loadEntry("cameraInformation", "cameraContext");
        if (e != null) {
            LocalLogger.verbose(TAG,
                            "getSavedCameraInformation()/information is read from database/cache.");
            try {
                JSONArray jsonArray = new JSONArray(e.value);
                createCameraInformationFromJSONArray(jsonArray);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            LocalLogger.verbose(TAG,
                            "getSavedCameraInformation()/save camera information in database.");
            JSONArray jsonArray;
            if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                jsonArray = Camera2Info.getCameraList();
            } else {
                jsonArray = LegacyCameraInfo.getCameraList();
            }
            // An empty result is not cached, so the next start queries the hardware again.
            if (jsonArray.length() > 0) {
                CacheSaver.saveEntry(new CacheEntry(jsonArray.toString(), "cameraContext",
                                "cameraInformation"));
                createCameraInformationFromJSONArray(jsonArray);
            }
        }
    }

    /**
     * Appends one camera per array element to mCameraList without clearing it, so calling this
     * twice duplicates entries. Each element needs the light, resolutionX, resolutionY, video and
     * type keys. A missing or mistyped key stops the loop, and the cameras added before it are
     * kept.
     */
    protected void createCameraInformationFromJSONArray(JSONArray cameraInformation) {
        if (cameraInformation != null) {
            try {
                for (int i = 0; i < cameraInformation.length(); i++) {
                    JSONObject cam = cameraInformation.getJSONObject(i);

                    boolean light = cam.getBoolean("light");
                    int resolutionX = cam.getInt("resolutionX");
                    int resolutionY = cam.getInt("resolutionY");
                    boolean video = cam.getBoolean("video");
                    String type = cam.getString("type");
                    camera myCam = new camera(light, resolutionX, resolutionY, type, video);
                    mCameraList.add(myCam);
                }

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            Log.w(TAG, "createCameraInformation()/no cameraInformation available.");
        }
    }

    /**
     * Lists the identity services: "facebook" only when AppConfig.facebookEnabled is set,
     * otherwise an empty list.
     */
    private List<String> prepareSupportedIdentityServices() {
        List<String> supportedServices = new ArrayList<String>();
        if (AppConfig.facebookEnabled) {
            supportedServices.add("facebook");
        }
        return supportedServices;
    }

    /**
     * Example: with facebookEnabled the result is [facebook, appsFlyer, google]; without it,
     * [appsFlyer, google].
     */
    private List<String> prepareSupportedAnalyticsServices() {
        List<String> supportedServices = new ArrayList<String>();
        if (AppConfig.facebookEnabled) {
            supportedServices.add("facebook");
        }
        supportedServices.add("appsFlyer");
        supportedServices.add("google");
        return supportedServices;
    }

    /**
     * Returns null when there is no cached entry, when its value is null, or when its value is the
     * literal text "null". Any other stored value is returned unchanged.
     */
    public String getAutologinKey() {
        ControllerRegistry.getCacheSaver();
        String autologin = null;
        CacheEntry savedKey = CacheSaver.loadEntry("autoLoginKey", "appStart");
        if (savedKey != null) {
            if (savedKey.value != null && !savedKey.value.equals("null")) {
                autologin = savedKey.value;
            }
        }

        return autologin;
    }

    private LinkedList<camera> mCameraList = new LinkedList<camera>();

    /**
     * Gson writes these field names as the keys under "p", so each name is part of the server
     * protocol.
     */
    @SuppressWarnings("unused")
    private class appStart {
        private String apiKey;
        private boolean isDevelopmentApp;
        private String appIdentifier;
        private String appVersion;
        private String codebase;
        private String bootAppIdentifier;
        private device device;
        private String autologinKey;
        private List<String> supportedIdentityServices;
        private List<String> supportedAnalyticsServices;

        public appStart(String apiKey, boolean isDevelopmentApp, String appIdentifier, String appVersion,
                        String codebase, String bootAppIdentifier, device device, String autologinKey,
                        List supportedIdentityServices, List supportedAnalyticsServices) {
            this.apiKey = apiKey;
            this.isDevelopmentApp = isDevelopmentApp;
            this.appIdentifier = appIdentifier;
            this.codebase = codebase;
            this.appVersion = appVersion;
            this.bootAppIdentifier = bootAppIdentifier;
            this.device = device;
            this.autologinKey = autologinKey;
            this.supportedIdentityServices = supportedIdentityServices;
            this.supportedAnalyticsServices = supportedAnalyticsServices;
        }
    }

    /**
     * Serialized as the device object nested inside appStart. The cameras field is the list built
     * by getCameraInformation.
     */
    @SuppressWarnings("unused")
    private class device {
        private String model;
        private screen screen;
        private os os;
        private String type;
        private String carrier;
        private String locale;
        private LinkedList<camera> cameras;
        private String advertisingId;

        public device(String model, screen screen, os os, String type, String carrier,
                        String locale, LinkedList cameraList, String advertisingId) {
            this.model = model;
            this.screen = screen;
            this.os = os;
            this.type = type;
            this.carrier = carrier;
            this.locale = locale;
            this.cameras = cameraList;
            this.advertisingId = advertisingId;
        }
    }

    /**
     * One entry of the cameras array, with the same keys that the cached camera JSON uses.
     */
    @SuppressWarnings("unused")
    private class camera {
        private boolean light;
        private int resolutionX;
        private int resolutionY;
        private String type;
        private boolean video;

        public camera(boolean light, int resolutionX, int resolutionY, String type, boolean video) {
            this.light = light;
            this.resolutionX = resolutionX;
            this.resolutionY = resolutionY;
            this.type = type;
            this.video = video;
        }

    }

    /**
     * The platform is always "android" here, and apiLevel is SDK_INT as text, for example "21".
     */
    @SuppressWarnings("unused")
    private class os {
        private String apiLevel;
        private String ver;
        private String platform;

        public os(String platform, String ver, String apiLevel) {
            this.platform = platform;
            this.ver = ver;
            this.apiLevel = apiLevel;
        }
    }

    /**
     * Width and height come from DeviceInfo, and scale is the density factor worked out in
     * createAndSetParameters.
     */
    @SuppressWarnings("unused")
    private class screen {
        private int width;
        private int height;
        private float scale;

        public screen(int w, int h, float s) {
            this.width = w;
            this.height = h;
            this.scale = s;
        }
    }

}
