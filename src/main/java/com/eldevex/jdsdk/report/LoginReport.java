/*
 * Sends the role/login report through RoleReport with no fields beyond the common ones.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

public final class LoginReport {
    private LoginReport() {
    }

    public static void report(Context context, String roleId, String serverId) {
        RoleReport.send(context, "role/login", roleId, serverId);
    }
}
