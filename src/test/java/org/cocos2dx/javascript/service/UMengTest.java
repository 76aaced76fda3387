/*
 * Each test boots AppActivity, whose onCreate builds and inits UMeng, then drives UMeng's static
 * calls and matches text in ShadowLog under the SDK's tags. The await helper both runs the main
 * looper and sleeps, because the SDK does work on its own threads. assertEvents must come after
 * the reports it checks, since it is the sign-in it makes that ends the session and gets the
 * events logged.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does, calls UMeng as the game's JavaScript does and reads what the SDK
 * logged. Each test's own @Config gives it a sandbox of its own, so the SDK starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public class UMengTest
{
    private static AppActivity start() {
        // Set before setup() runs onCreate, so the SDK's startup lines, which the first test
        // awaits, are logged.
        UMConfigure.setLogEnabled(true);
        // setup() moves the activity through create and resume, so UMeng.init has run before this
        // returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Polls the tag's messages, a line each and without timestamps, until they hold the text. */
    private static String await(String tag, String text) throws InterruptedException {
        // At most 100 rounds of 100 ms, so about ten seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            // Runs tasks the SDK has queued on the main looper, which would otherwise never run in
            // Robolectric.
            ShadowLooper.idleMainLooper();
            // Removing each "ts":digits, pair turns {"id":"e1","ts":123,"ds":0} into
            // {"id":"e1","ds":0}, so expected JSON needs no timestamp.
            String log = ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                    .collect(Collectors.joining("\n")).replaceAll("\"ts\":\\d+,", "");
            if (log.contains(text)) {
                return log;
            }
            Thread.sleep(100);
        }
        fail(tag + " never logged " + text);
        // fail throws, so this line only satisfies the compiler.
        return null;
    }

    /** The SDK logs a session's events when the session ends, as a sign-in ends it. */
    private static void assertEvents(String... events) throws InterruptedException {
        // Each expected text is the start of one event record, its id and first field, matched
        // after "{\"id\":".
        UMeng.onProfileSignIn("player");
        for (String event : events) {
            await("MobclickAgent", "{\"id\":" + event);
        }
    }

    @Test @Config(instrumentedPackages = "start")
    public void startInitialisesUMengAndTheSdk() throws Exception {
        AppActivity activity = start();
        await("UMConfigure", "current appkey is YOUR_UMENG_APPKEY");
        await("UMConfigure", "channel is Umeng");
        await("UMLog", "统计SDK初始化成功");
        assertSame(activity, UMeng.Instance.getContext());
    }

    @Test @Config(instrumentedPackages = "level")
    public void levelProgressReachesTheSdk() throws Exception {
        start();
        UMeng.startLevel("3");
        UMeng.failLevel("4");
        UMeng.finishLevel("5");
        // The three level calls share the id "level", each under its own key: lvBegin, lvFail and
        // lvEnd.
        assertEvents("\"level\",\"lvBegin\":\"3\",", "\"level\",\"lvFail\":\"4\",", "\"level\",\"lvEnd\":\"5\",");
    }

    @Test @Config(instrumentedPackages = "reports")
    public void gameReportsReachTheSdk() throws Exception {
        start();
        UMeng.ad("video");
        UMeng.dan("7");
        UMeng.recordTimes("open_shop");
        // recordTimes gives an event with no attributes, so its id is followed directly by "ds".
        assertEvents("\"ad\",\"adType\":\"video\",", "\"dan\",\"dan\":\"7\",", "\"open_shop\",\"ds\":");
    }

    @Test @Config(instrumentedPackages = "events")
    public void eventApiReachesTheSdk() throws Exception {
        start();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("k", "v");
        Map<String, Object> objects = new HashMap<String, Object>();
        objects.put("n", 5);
        UMeng.onEvent("e1");
        UMeng.onEvent("e2", "lab");
        UMeng.onEvent("e3", map);
        UMeng.onEventObject("e4", objects);
        UMeng.onEventValue("e5", map, 42);
        // onEventValue's 42 is logged under __ct__, ahead of the map's own entries.
        assertEvents("\"e1\",\"ds\":", "\"e2\",\"e2\":\"lab\",", "\"e3\",\"k\":\"v\",", "\"e4\",\"n\":5,",
                "\"e5\",\"__ct__\":42,\"k\":\"v\",");
    }

    @Test @Config(instrumentedPackages = "profile")
    public void profileSignInAndSignOffReachTheSdk() throws Exception {
        start();
        UMeng.onProfileSignIn("u1");
        // A sign-in with no provider is logged with provider "_adhoc".
        await("MobclickAgent", "本次启动账号:{\"active_user\":{\"provider\":\"_adhoc\",\"puid\":\"u1\"}}");
        UMeng.onProfileSignIn("wx", "u2");
        String u2 = "{\"active_user\":{\"provider\":\"wx\",\"puid\":\"u2\"}}";
        await("MobclickAgent", "本次启动账号:" + u2);
        UMeng.onProfileSignOff();
        // The session of u2 ends with its account, and the one that opens next carries none.
        String ended = "\n账号:" + u2 + "\n本次启动会话:";
        await("MobclickAgent", ended);
        // The pause lets the next session log its opening lines, so the second await sees them
        // before checking that none names an account.
        Thread.sleep(500);
        String log = await("MobclickAgent", ended);
        assertFalse(log.substring(log.indexOf(ended)).contains("本次启动账号"));
    }

    @Test @Config(instrumentedPackages = "device")
    public void testDeviceInfoJoinsWhatDeviceConfigComputes() throws Exception {
        // Called before any activity starts, a null context gives two null entries.
        assertEquals("[null, null]", UMeng.arrayToString(UMeng.getTestDeviceInfo(null)));
        AppActivity activity = start();
        // The expected values come from DeviceConfig itself, so the check holds whatever device
        // Robolectric simulates.
        assertEquals("[" + DeviceConfig.getDeviceIdForGeneral(activity) + ", " + DeviceConfig.getMac(activity) + "]",
                UMeng.arrayToString(UMeng.getTestDeviceInfo(activity)));
    }
}
