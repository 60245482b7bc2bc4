/*
 * Gives the device's ANDROID_ID and, through a bind to the device's open identifier service, a
 * second id kept in a static field. getDeviceId starts the bind. The service answers later in the
 * connection callback, which stores the id when supported and then unbinds. Until then,
 * getIdentifier returns "".
 */
package com.eldevex.jdsdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.identifier.IdentifierService;

public final class DeviceInfo {
    private static Context boundContext;
    /**
     * volatile, so a reader on another thread sees the value written by the service callback.
     */
    private static volatile String identifier = "";

    private DeviceInfo() {
    }

    /**
     * The device's ANDROID_ID, "" when there is none. The first call of an application also binds
     * the device's identifier service.
     */
    public static String getDeviceId(Context context) {
        bindIdentifierService(context.getApplicationContext());
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The identifier service's id, "" until the service has answered or when it is not supported.
     */
    public static String getIdentifier() {
        return identifier;
    }

    private static synchronized void bindIdentifierService(final Context context) {
        // The check compares identity with the last bound context. getDeviceId passes the
        // application context, so later calls from any Activity of the same app skip the bind.
        if (context == boundContext) {
            return;
        }
        boundContext = context;
        identifier = "";
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    IdentifierService service = IdentifierService.Stub.asInterface(binder);
                    if (service != null && service.isSupported()) {
                        identifier = service.getId();
                    }
                } catch (RemoteException e) {
                    Log.e("DeviceInfo", "identifier service", e);
                }
                // Unbinds after the single reply; the id stays in the field.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
