/*
 * Tests sign-in, payment and exit end to end. The union SDK's account, pay result and exit
 * confirmation are set through its static setters before each call, and nextAnswer takes each
 * answer from the listener. Results are checked in the answer's JSON, in requests the hub
 * recorded, in saved preferences and in the trackers' log lines.
 */
package com.eldevex.jdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldevex.jdsdk.utils.Preferences;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;

public class SignInPaymentExitTest extends SdkTestBase {
    @Test
    public void aNewAccountIsRegisteredAndAReturningOneLoggedIn() throws Exception {
        Activity activity = start();
        JSONObject first = signIn("union-token-1");
        assertEquals(1, first.getInt("code"));
        assertEquals("success", first.getString("message"));
        String userId = first.getJSONObject("result").getString("gameuserid");
        Preferences preferences = Preferences.getInstance(activity);
        assertEquals(first.getJSONObject("result").getString("access_token"), preferences.getString("access_token"));
        // openid must equal the username that the SDK sent to auth/Authorize, as recorded by the
        // hub.
        assertEquals(hub.last("auth/Authorize").get("username"), preferences.getString("openid"));
        assertTrue(logged("Tracking", "setRegisterWithAccountID [" + userId + "]"));
        assertTrue(logged("HodoTrack", "resgisterReport [" + userId + "]"));
        // The user id must also be saved in the separate hodo_report preferences file, under
        // hdgameUserId.
        assertEquals(userId, activity.getSharedPreferences("hodo_report", 0).getString("hdgameUserId", null));

        // Signing in with the same token again must find the account already known: is_new is "0",
        // the gameuserid is unchanged, and the trackers log login events.
        JSONObject again = signIn("union-token-1");
        assertEquals("0", again.getJSONObject("result").getString("is_new"));
        assertEquals(userId, again.getJSONObject("result").getString("gameuserid"));
        assertTrue(logged("Tracking", "setLoginSuccessBusiness [" + userId + "]"));
        assertTrue(logged("HodoTrack", "loginReport [" + userId + "]"));
    }

    @Test
    public void aCancelledSignInFails() throws Exception {
        start();
        // startHub leaves no account set, so Login must fail with code -1.
        JDSDK.Login(listener);
        JSONObject answer = nextAnswer();
        assertEquals(-1, answer.getInt("code"));
        assertEquals("fail", answer.getString("message"));
        assertEquals("取消登录", answer.getString("info"));
    }

    @Test
    public void aPaidOrderIsCheckedNotifiedAndReported() throws Exception {
        start();
        signIn("union-token-2");
        // Pay result 0 is set after sign-in; the -1 left by startHub would cancel the payment
        // instead.
        VivoUnionSDK.setPayResult(0);
        JSONObject answer = pay();
        assertEquals("success", answer.getString("message"));
        String orderNo = answer.getJSONObject("result").getString("order_no");
        assertEquals(orderNo, hub.last("order/check").get("order_no"));
        assertTrue(logged("VivoUnionSDK", "cpOrderNo=" + orderNo));
        // pay() passes the amount 6.0, and the union SDK must receive it multiplied by 100, giving
        // 600.
        assertTrue(logged("VivoUnionSDK", "orderAmount=600"));
        assertTrue(logged("VivoUnionSDK", "sendCompleteOrderNotification " + orderNo));
        assertTrue(logged("HodoTrack", "paymentReport [6.0, " + orderNo));
        assertTrue(logged("Tracking", "setPayment [" + orderNo));
    }

    @Test
    public void anUnpaidOrderFailsWithoutPaymentReport() throws Exception {
        start();
        signIn("union-token-3");
        // The pay result stays at -1 from startHub, so the payment is cancelled and neither
        // tracker may record a payment.
        JSONObject answer = pay();
        assertEquals("fail", answer.getString("message"));
        assertEquals("取消支付", answer.getString("info"));
        assertFalse(logged("HodoTrack", "paymentReport"));
        // The trailing space stops this from matching setPaymentStart.
        assertFalse(logged("Tracking", "setPayment "));
    }

    @Test
    public void anOrderTheGameHubRefusesFails() throws Exception {
        // Without a sign-in, the saved token is replaced by one the hub refuses, so the order
        // answer must be code 0 with no payment tracked.
        Preferences.getInstance(start()).putString("access_token", "expired");
        JSONObject answer = pay();
        assertEquals("fail", answer.getString("message"));
        assertEquals(0, answer.getInt("code"));
        assertFalse(logged("Tracking", "setPayment "));
    }

    @Test
    public void aConfirmedExitEndsTheTrackerAndACancelledOneCallsNoListener() throws Exception {
        start();
        // When exit is refused, the test waits for the exit handler's log line and then checks
        // that the listener got nothing.
        VivoUnionSDK.setExitConfirm(false);
        JDSDK.exit(listener);
        until(() -> logged("VivoExitHandler", "取消退出"));
        assertTrue(answers.isEmpty());

        VivoUnionSDK.setExitConfirm(true);
        JDSDK.exit(listener);
        assertEquals("exit", nextAnswer().getString("message"));
        assertTrue(logged("Tracking", "exitSdk"));
    }

    private JSONObject pay() throws Exception {
        // Every payment test places the same order, for 6.0 with fixed product strings; nextAnswer
        // takes the first answer that arrives.
        JDSDK.order(6.0, "order-1", "60元宝", "60元宝礼包", "6", "10", "gems60", "https://game.example/notify", listener);
        return nextAnswer();
    }
}
