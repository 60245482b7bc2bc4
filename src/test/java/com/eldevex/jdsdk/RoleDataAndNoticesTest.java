/*
 * Tests the role calls, lifecycle hooks, web pay and progress dialog by what they leave behind:
 * log lines of the SDK classes, requests recorded by the game hub server, started intents and
 * toasts. Most tests first call start() from SdkTestBase, which initialises the SDK in a game with
 * all its meta-data and waits for the settings answer.
 */
package com.eldevex.jdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import com.eldevex.jdsdk.activity.WebViewDialog;
import com.eldevex.jdsdk.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoleDataAndNoticesTest extends SdkTestBase {
    @Test
    public void bothFormsOfSubmitDataHandTheRoleToTheUnionSdk() throws Exception {
        start();
        // One call has a trailing extra argument and one does not; both must log the same kind of
        // role line to the union SDK.
        JDSDK.SubmitData("r1", "s1", 5, 2, "Ann", "Server 1", "extra");
        JDSDK.SubmitData("r2", "s2", 6, 2, "Bea", "Server 2");
        // Read the expected text against the call: r1 is roleId, s1 is serviceAreaId, 5 is
        // roleLevel, Ann is roleName and Server 1 is serviceAreaName. The 2 and "extra" are not
        // checked.
        assertTrue(logged("VivoUnionSDK", "roleId=r1, roleLevel=5, serviceAreaId=s1, roleName=Ann, serviceAreaName=Server 1"));
        assertTrue(logged("VivoUnionSDK", "roleId=r2, roleLevel=6, serviceAreaId=s2, roleName=Bea, serviceAreaName=Server 2"));
    }

    @Test
    public void eachRoleReportReachesTheGameHubWithItsFields() throws Exception {
        start();
        // signIn stores the hub's access_token, and every role report below must carry it.
        signIn("union-token-9");
        String token = Preferences.getInstance(JDSDK.mActivity).getString("access_token");
        JDSDK.CreateRoleReport("r1", "s1", "Ann", "100");
        JDSDK.UpGradeReport("r1", "s1", "31");
        JDSDK.ChangePlayerName("r1", "s1", "Bea Li");
        JDSDK.LoginReport("r1", "s1");
        // Each report goes out on its own thread, so the reports may arrive in any order; the test
        // waits until every route has a recorded request.
        until(() -> hub.last("role/create") != null && hub.last("role/upgrade") != null
                && hub.last("role/rename") != null && hub.last("role/login") != null);
        // This is the longer overload of LoginReport, sent for server s2. Waiting on server_id
        // tells its request apart from the earlier role/login for s1.
        JDSDK.LoginReport("r1", "s2", "Bea Li", 30, "100", 2, 0L, 0L, 1);
        until(() -> "s2".equals(hub.last("role/login").get("server_id")));

        Map<String, String> create = hub.last("role/create");
        assertEquals(token, create.get("access_token"));
        // 101 was stored as an Integer in the meta-data and comes back as a string; 7 is the
        // JDChannelId.
        assertEquals("101", create.get("game_id"));
        assertEquals("7", create.get("package_id"));
        assertEquals("r1", create.get("role_id"));
        assertEquals("s1", create.get("server_id"));
        assertEquals("Ann", create.get("role_name"));
        assertEquals("100", create.get("balance"));
        assertEquals("31", hub.last("role/upgrade").get("role_level"));
        // "Bea Li" was sent as Bea+Li, so this passes only if the hub's recorded map holds decoded
        // values.
        assertEquals("Bea Li", hub.last("role/rename").get("role_name"));
    }

    @Test
    public void theSignOutNoticeTellsAndTheHooksLog() throws Exception {
        // No wait comes before the read, so the test relies on LogoutListener calling the listener
        // before it returns. start() is not needed here.
        JDSDK.LogoutListener(listener);
        assertEquals("logout", answers.get(0).getString("message"));
        JDSDK.Restart();
        JDSDK.Pause();
        JDSDK.Resume();
        JDSDK.Destroy();
        JDSDK.Stop();
        JDSDK.Start();
        JDSDK.NewInstance(new Intent());
        JDSDK.ActivityResult(1, 0, null);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JDSDK")) {
            logs.add(item.msg);
        }
        // Each hook must log only its name under the JDSDK tag, in call order, with nothing else
        // under that tag.
        assertEquals(Arrays.asList("Restart", "Pause", "Resume", "Destroy", "Stop", "Start", "NewInstance", "ActivityResult"), logs);
    }

    @Test
    public void aWebPayOrderIsReportedAndItsPayPageShown() throws Exception {
        start();
        // Drives the callback directly with a price of 6.99, two product strings, order JD900 and
        // session "session 1".
        new WebPayOrderCallback(6.99, "60元宝", "60元宝礼包").onResult("JD900", "session 1");
        assertTrue(logged("Tracking", "setPaymentStart [JD900"));
        assertTrue(logged("HodoTrack", "startpayReport [6.99, JD900"));
        // The purchase event's last value, currencyAmount, must be 6 for the price 6.99.
        assertTrue(logged("PurchaseEventReporter", "60元宝, 60元宝礼包, 0, true, wechat, ¥, true, 6]"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("JD900", intent.getStringExtra("order"));
        assertEquals("session 1", intent.getStringExtra("session"));
        // Only the FLAG_ACTIVITY_NEW_TASK bit is checked; other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebViewDialog page = Robolectric.buildActivity(WebViewDialog.class, intent).setup().get();
        // setContentView makes the WebView the only child of android.R.id.content, so child 0 is
        // the page's WebView.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://api.gamehub.example/index.php?r=order/webpay&order_no=JD900&session=session+1",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aProgressDialogStillShowingAfterItsTimeoutIsDismissedWithAToast() throws Exception {
        // start() returns the game Activity, which serves as the dialog's context; the timeout is
        // 5000 ms.
        CoolProgressBarDialog dialog = new CoolProgressBarDialog(start(), 5000, new TimeoutToastListener());
        dialog.show();
        // Advancing the main looper by 5000 ms runs the check posted in onStart, so the dialog is
        // dismissed and the listener is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(dialog.isShowing());
        assertEquals("连接超时,请检查下网络!", ShadowToast.getTextOfLatestToast());
    }
}
