package net.talralio.ghealthh2;

import app.config.PushConfig;
import app.config.UrlConfig;
import app.device.ScaleResultCache;

/**
 * Robolectric uses this in place of BaseApplication (its Test-prefixed name) and creates it anew
 * for each test in one JVM; it first puts back the statics a fresh process would have.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        d.e.a.m.a = null;
        app.common.AppStatics.scaleManager = null;
        ScaleResultCache.cachePath = null;
        PushConfig.pushCode = "";
        UrlConfig.serverHost = System.getProperty("ghealth.host", "http://localhost:8390");
        UrlConfig.serverRoot = UrlConfig.serverHost + "/ghealth/";
        UrlConfig.serverBaseUrl = UrlConfig.serverHost;
        super.onCreate();
    }
}
