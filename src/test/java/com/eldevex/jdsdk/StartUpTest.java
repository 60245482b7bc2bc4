/*
 * Tests init: the settings request and its answer, the trackers it starts or skips depending on
 * the meta-data, and the device identifier sent with the settings request. The identifier tests
 * register a fake identifier service for the bind intent and call init once so the SDK binds it.
 * They then wait for the unbind, call init again and read identif from that second request.
 */
package com.eldevex.jdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.identifier.IdentifierService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

public class StartUpTest extends SdkTestBase {
    @Test
    public void initStartsTheTrackersAndHandsTheSettingsToTheListener() throws Exception {
        JDSDK.init(game("JDAppId", 101, "JDChannelId", "7", "RYAppkey", "ry-key", "ReportAppKey", "report-key"), listener);
        JSONObject answer = nextAnswer();
        assertEquals("success", answer.getString("message"));
        // game_id was an Integer 101 in the meta-data and must come back as the string "101".
        assertEquals("101", answer.getJSONObject("result").getString("game_id"));
        Map<String, String> request = hub.last("game/setting");
        assertEquals("101", request.get("game_id"));
        assertEquals("7", request.get("package_id"));
        assertTrue(logged("HodoTrack", "initReport [report-key, 7]"));
        // The first tracker gets JDChannelId 7, while the second is initialised with a null
        // channel here.
        assertTrue(logged("Tracking", "initWithKeyAndChannelId [ry-key, null]"));
    }

    @Test
    public void withoutAppIdTheRefusalReachesTheListenerAndWithoutReportKeyNoTrackerStarts() throws Exception {
        // Without JDAppId and ReportAppKey, the settings request still goes out, the answer is a
        // refusal, and no tracker starts even though RYAppkey is set.
        JDSDK.init(game("JDChannelId", "7", "RYAppkey", "ry-key"), listener);
        JSONObject answer = nextAnswer();

        assertEquals("fail", answer.getString("message"));
        assertEquals("缺少游戏参数", answer.getString("info"));
        // The missing app id reaches the hub as the text null.
        assertEquals("null", hub.last("game/setting").get("game_id"));
        assertFalse(logged("HodoTrack", "initReport"));
        assertFalse(logged("Tracking", "initWithKeyAndChannelId"));
    }

    @Test
    public void theDeviceIdentifierGoesWithTheSettingsRequestOnceTheServiceAnswered() throws Exception {
        // A service that reports support must have its id sent as identif.
        assertEquals("oaid-42", identifAfterRestart(identifierService("oaid-42", true)));
    }

    @Test
    public void anUnsupportedIdentifierServiceLeavesIdentifEmpty() throws Exception {
        // A service that reports no support leaves identif at "".
        assertEquals("", identifAfterRestart(identifierService("oaid-42", false)));
    }

    /** Binds the service as the device's; the SDK's first start binds it, and the second sends its id. */
    private String identifAfterRestart(IdentifierService.Stub service) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "OpenIdsService"), service);
        start();
        // DeviceInfo unbinds only after reading the service's answer, so an unbound connection
        // shows the identifier step has finished.
        until(() -> !app.getUnboundServiceConnections().isEmpty());
        // The second init sends the settings request again, this time with the stored identifier.
        JDSDK.init(JDSDK.mActivity, listener);
        nextAnswer();
        return hub.last("game/setting").get("identif");
    }

    /**
     * Builds a fake identifier service that returns a fixed id and support flag.
     */
    private static IdentifierService.Stub identifierService(final String id, final boolean supported) {
        return new IdentifierService.Stub() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
    }
}
