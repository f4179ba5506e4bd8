/*
 * Checks the values that the SDK's application start-up leaves in AgreementLinks, ApiConfig and
 * SdkApplication, reading them once SdkTestBase has started the app with its bundled config asset.
 * A second test pulls the conversion listener off the AppsFlyer singleton by reflection and checks
 * the log line it writes. A third test builds a config by hand, loads it through ConfigLoader and
 * checks the test-mode branch.
 */
package com.valrato.common;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.ConfigLoader;
import com.valrato.utils.SdkUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.AgreementLinks;
import app.config.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The application loads assets/hnsb_config.json and the OAID before any activity runs. */
public class SdkApplicationTest extends SdkTestBase {

    @Test
    public void startLoadsConfigAssetAndOaid() {
        // Each expected value comes from the bundled hnsb_config.json asset, so editing that asset
        // changes these expectations.
        assertEquals("100009", AgreementLinks.appId);
        assertEquals("SDK Demo", AgreementLinks.appName);
        assertEquals("1", AgreementLinks.isOpenGuide);
        assertEquals("0", AgreementLinks.isTest);
        assertEquals("local-web-client-id.apps.example", AgreementLinks.webClientId);
        assertEquals("local", AgreementLinks.channelCode);
        assertEquals("1.0.0", AgreementLinks.versionName);
        // Outside test mode the web host follows the configured host.
        assertEquals("http://127.0.0.1:18765/", ApiConfig.webHost);
        // The asset leaves the agreement links empty.
        assertEquals(SdkUtils.getAgreementUrl(1), AgreementLinks.userAgreement);
        assertEquals(SdkUtils.getAgreementUrl(3), AgreementLinks.childPrivacy);

        // The OAID is already non-empty when the test starts, so it must have been read during
        // start-up.
        assertTrue(SdkApplication.isSupportOaid());
        assertFalse(SdkApplication.getOaid().isEmpty());
    }

    /** AppsFlyer's conversion data leaves unset campaign fields null; the application's listener logs them. */
    @Test
    public void conversionDataWithUnsetFieldIsLogged() {
        // getField reads the private conversionListener registered on the AppsFlyerLib singleton,
        // so the test can call it directly.
        AppsFlyerConversionListener listener = ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "conversionListener");
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("campaign", null);
        listener.onConversionDataSuccess(data);
        boolean logged = false;
        // The |= keeps the flag true once any sdklog entry matches, whatever order the entries
        // arrive in.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdklog")) logged |= item.msg.equals("AppsFlyerUtils attribute: campaign = null");
        assertTrue(logged);
    }

    /** istest "1" picks the test hosts and their sign key; a missing isopenguide means no guide. */
    @Test
    public void testModeConfig() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The config is written as a zip because addAssetPath reads an APK-style archive, where an
        // entry at assets/hnsb_config.json is seen as the asset hnsb_config.json.
        File apk = new File(app.getCacheDir(), "config.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/hnsb_config.json"));
            zip.write(("{\"channel\":{\"istest\":\"1\"},\"sdk\":{\"host\":\"http://127.0.0.1:1/\","
                    + "\"privacy\":\"http://127.0.0.1:1/p.html\"}}").getBytes("UTF-8"));
        }
        // addAssetPath is hidden, so it is invoked by reflection on a fresh AssetManager.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // The wrapper gives ConfigLoader only this asset set and leaves the application's own
        // assets untouched.
        ConfigLoader.loadConfig(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // With istest "1" the API and web hosts come from the test constants rather than the given
        // sdk host, and the sign key becomes the app key.
        assertEquals(ApiConfig.testApiHost, ApiConfig.apiHost);
        assertEquals(ApiConfig.testWebHost, ApiConfig.webHost);
        assertEquals(ApiConfig.appKey, ApiConfig.signKey);
        assertEquals("0", AgreementLinks.isOpenGuide);
        assertEquals(SdkUtils.getAgreementUrl(1), AgreementLinks.userAgreement);
        // A privacy link that is present is kept as given, while the absent user agreement falls
        // back to getAgreementUrl(1).
        assertEquals("http://127.0.0.1:1/p.html", AgreementLinks.privacyPolicy);
    }
}
