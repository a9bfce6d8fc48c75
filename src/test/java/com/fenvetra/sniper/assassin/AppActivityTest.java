/*
 * Robolectric tests that start the app's launcher activity and drive it as the native game would,
 * calling its public methods by name through AndroidNDKHelper. They then check the Android side:
 * ad setup, banner visibility, rotation of full-screen ads, video rewards, URL intents, language
 * choice and image caching. The static helpers are shared with BillingTest. launch and
 * callFromGame both idle the main looper, because the activity and the billing client post their
 * work there.
 */
package com.fenvetra.sniper.assassin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.game.injoy.Global;
import com.game.injoy.Injoy;
import com.game.injoy.common.ads.IAds;
import com.game.injoy.common.ads.impl.AdmobUtil;
import com.game.injoy.common.enums.LocalLanguage;
import com.game.injoy.common.image.AsyncImageTask;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * The Play Store page of this package; both showComment and openURL's comment_url keyword open
     * it.
     */
    static final String MARKET_URL = "http://market.android.com/details?id=com.fenvetra.sniper.assassin";

    /** Starts the manifest's launcher activity as Android does, and runs what it posts. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent instead of naming AppActivity, so the test starts
        // whichever activity the manifest declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; idle() then runs the work onCreate posted, such
        // as the billing connection's answer.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every due task on the main looper, including tasks posted while it runs, so chained
        // callbacks like buy, then consume, then reply finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a public method of the activity as the native game does, through the NDK helper. */
    static void callFromGame(String method, String json) throws Exception {
        // Uses the same reflection path as the native game: the target must be a public method
        // taking one JSONObject, or getMethod throws NoSuchMethodException.
        AndroidNDKHelper.CallRecieverMethod(method, new JSONObject(json));
        idle();
    }

    /** The messages the native game got, as "name json". */
    static List<String> sentToGame() {
        List<String> sent = new ArrayList<>();
        // Messages to the game exist only as log entries under AndroidNDKHelper.TAG in the form
        // "name json", so they are read back from ShadowLog; the list grows over a test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG)) {
            sent.add(item.msg);
        }
        return sent;
    }

    /**
     * Counts entries of any tag whose message contains the text, so a phrase logged twice counts
     * 2.
     */
    static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    static AdView banner(Activity activity) {
        // Only direct children of the content frame are searched; an AdView nested deeper is not
        // found, and null comes back.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Without this, the extra provider added in showFullScreenRotates would stay in the rotation
     * for later tests.
     */
    @After
    public void tearDown() {
        // Injoy's lists are static and outlive each test's activity.
        Injoy.fullAdsList.clear();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();

        assertSame(activity, Global.GAME_ACTIVITY);
        IAds admob = Injoy.adsMap.get("admobUtil");
        assertTrue(admob instanceof AdmobUtil);
        assertSame(admob, Injoy.videoAds);
        assertSame(admob, Injoy.bannerAds);
        // Exactly one full-screen provider after launch; showFullScreenRotates relies on AdMob
        // being first in the list.
        assertEquals(1, Injoy.fullAdsList.size());
        assertSame(admob, Injoy.fullAdsList.get(0));
        AdView banner = banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Confirms that AdsParams.gravity set in AppActivity reached the banner's layout.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // isFistShow is true in AppActivity, so an interstitial shows at launch before the game
        // asks for one.
        assertTrue(logged("interstitial shown") > 0);
        // Robolectric's default locale is not zh and nothing is saved, so loadLanguage falls
        // through to English.
        assertEquals(LocalLanguage.English, Global.LANGUAGE);
    }

    @Test
    public void languageSavedWins() throws Exception {
        // commit() writes at once, so the saved "Chinese" is in place when onCreate reads it and
        // beats the English locale.
        RuntimeEnvironment.getApplication().getSharedPreferences(Global.SOCIALIZE_PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit().putString(Global.LANGUAGE_KEY, "Chinese").commit();
        launch();
        assertEquals(LocalLanguage.Chinese, Global.LANGUAGE);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageFromChineseLocale() throws Exception {
        launch();
        assertEquals(LocalLanguage.Chinese, Global.LANGUAGE);
    }

    @Test
    public void showFullScreenRotates() throws Exception {
        launch();
        final AtomicInteger otherShown = new AtomicInteger();
        // A second full-screen provider, placed after AdMob, that only counts its showInterstitial
        // calls.
        Injoy.fullAdsList.add(new IAds() {
            public void initAds(AdsParams adsParams) {
            }

            public void setBannerVisible(boolean visible) {
            }

            public void showInterstitial() {
                otherShown.incrementAndGet();
            }

            public void showVideoAds(IAdsCallback iadsCallback, Object object) {
            }

            public void dispose() {
            }
        });
        // Drops the launch-time "interstitial shown" entry, so the counts below come only from the
        // game's calls.
        ShadowLog.reset();

        // The calls go round the list in order. The first shows AdMob (1 logged, other 0), the
        // second the added provider (other 1), and the third AdMob again (2 logged), so each call
        // shows exactly one provider.
        callFromGame("showFullScreen", "{}");
        assertEquals(1, logged("interstitial shown"));
        assertEquals(0, otherShown.get());
        callFromGame("showFullScreen", "{}");
        assertEquals(1, otherShown.get());
        callFromGame("showFullScreen", "{}");
        assertEquals(2, logged("interstitial shown"));
        assertEquals(1, otherShown.get());
    }

    @Test
    public void setBannerVisible() throws Exception {
        AdView banner = banner(launch());

        // The key read is bannerAds, and false hides the banner as GONE. A JSON without that key,
        // such as myBannerAds below, leaves the visibility as it was.
        callFromGame("setBannerVisible", "{\"bannerAds\":false}");
        assertEquals(View.GONE, banner.getVisibility());
        callFromGame("setBannerVisible", "{\"myBannerAds\":true}");
        assertEquals(View.GONE, banner.getVisibility());
        callFromGame("setBannerVisible", "{\"bannerAds\":true}");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void showVideoAdsRewardGoesToGame() throws Exception {
        launch();
        // The reward must be sent within this call's idle(): exactly one message is expected, and
        // its payload after the name is parsed as JSON.
        callFromGame("showVideoAds", "{}");

        List<String> sent = sentToGame();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("videoAdsCallback "));
        JSONObject reward = new JSONObject(sent.get(0).substring("videoAdsCallback ".length()));
        assertEquals("coins", reward.getString("type"));
        assertEquals("10", reward.getString("amount"));
    }

    @Test
    public void openURLAndShowComment() throws Exception {
        Activity activity = launch();

        // A plain URL opens as ACTION_VIEW on exactly that URL.
        callFromGame("openURL", "{\"url\":\"https://example.org/news\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());

        // comment_url is a keyword, not an address; it opens the package's Play Store page.
        callFromGame("openURL", "{\"url\":\"comment_url\"}");
        assertEquals(MARKET_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        // With no url key, no activity starts at all.
        callFromGame("openURL", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        callFromGame("showComment", "{}");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET_URL, intent.getDataString());
    }

    @Test
    public void disposeMakesNextInstanceFresh() throws Exception {
        launch();
        AdmobUtil admob = AdmobUtil.getInstance();
        // dispose drops the shared instance, so the next getInstance builds a new one.
        admob.dispose();
        assertNotSame(admob, AdmobUtil.getInstance());
    }

    @Test
    public void asyncImageTaskDownloadsOnceUnderMd5Name() throws Exception {
        Activity activity = launch();
        // Arbitrary bytes; only byte-for-byte equality with the cached file is checked.
        final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; requests counts every hit, which tells
        // cache reuse from a download.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Length 0 starts a chunked body; some bytes are written, then the throw ends the
            // exchange before the body completes.
            if (exchange.getRequestURI().getPath().equals("/cut.png")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(image);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost midway");
            }
            boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
            // Any other path gets 404, and -1 means no body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            exchange.getResponseBody().write(found ? image : new byte[0]);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
            File dir = new File(activity.getCacheDir(), "images");
            List<String> finished = new ArrayList<>();

            // get() waits for the background download, then idle() lets the main-thread finish
            // callback run.
            new AsyncImageTask(finished::add, dir.getPath()).execute(base + "/logo.png").get(10, TimeUnit.SECONDS);
            idle();
            // The file name is the 32-hex MD5 of the full URL, host and port included, so the same
            // path on another port is cached separately.
            String md5 = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest((base + "/logo.png").getBytes("UTF-8"))));
            assertEquals(1, finished.size());
            assertEquals(md5, finished.get(0));
            assertTrue(Arrays.equals(image, Files.readAllBytes(new File(dir, md5).toPath())));

            // Same URL again: taskFinish runs a second time but requests stays 1, so the cached
            // file is used without asking the server.
            new AsyncImageTask(finished::add, dir.getPath()).execute(base + "/logo.png").get(10, TimeUnit.SECONDS);
            idle();
            assertEquals(2, finished.size());
            assertEquals(1, requests.get());

            // The 404 reaches the server (requests 2), but it neither calls taskFinish nor leaves
            // a file; only logo's file is in the directory.
            new AsyncImageTask(finished::add, dir.getPath()).execute(base + "/missing.png").get(10, TimeUnit.SECONDS);
            idle();
            assertEquals(2, requests.get());
            assertEquals(2, finished.size());
            assertEquals(1, dir.list().length);

            // a download cut midway is not kept as the cached image: the next request fetches it again
            new AsyncImageTask(finished::add, dir.getPath()).execute(base + "/cut.png").get(10, TimeUnit.SECONDS);
            // Both cut downloads reach the server (requests 3 and 4), and neither reports
            // finished.
            new AsyncImageTask(finished::add, dir.getPath()).execute(base + "/cut.png").get(10, TimeUnit.SECONDS);
            idle();
            assertEquals(4, requests.get());
            assertEquals(2, finished.size());
        } finally {
            // stop(0) shuts the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
