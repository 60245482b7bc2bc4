package com.eldevex.jdsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.eldevex.gamehub.GameHubServer;
import com.eldevex.jdsdk.listener.SDKListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs each test as a game would: its own Activity and manifest meta-data, the game hub stand-in
 * on loopback, and a listener that keeps every answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameHubServer hub;
    protected final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    protected final SDKListener listener = answers::add;

    @Before
    public void startHub() throws Exception {
        hub = new GameHubServer();
        VivoUnionSDK.setAccount(null, null, null);
        VivoUnionSDK.setPayResult(-1);
        VivoUnionSDK.setExitConfirm(true);
    }

    @After
    public void stopHub() {
        hub.stop();
    }

    /** The game's Activity, whose manifest meta-data are the given key and value pairs. */
    protected static Activity game(Object... metaData) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        for (int i = 0; i < metaData.length; i += 2) {
            if (metaData[i + 1] instanceof Integer) {
                bundle.putInt((String) metaData[i], (Integer) metaData[i + 1]);
            } else {
                bundle.putString((String) metaData[i], (String) metaData[i + 1]);
            }
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the SDK in a game with all its meta-data, and waits for the settings. */
    protected Activity start() throws Exception {
        Activity activity = game("JDAppId", 101, "JDChannelId", "7", "VIVOAPPID", "vivo-app",
                "RYAppkey", "ry-key", "ReportAppKey", "report-key");
        JDSDK.init(activity, listener);
        nextAnswer();
        return activity;
    }

    /** Signs in the union SDK's account that has the token, after start, and gives the answer. */
    protected JSONObject signIn(String unionToken) throws Exception {
        VivoUnionSDK.setAccount("player", "vivo-" + unionToken, unionToken);
        JDSDK.Login(listener);
        return nextAnswer();
    }

    /** Waits for the listener's next answer and takes it. */
    protected JSONObject nextAnswer() throws InterruptedException {
        until(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /** Idles the main looper until the condition holds, 10 seconds at most. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited 10 s in vain", condition.getAsBoolean());
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
