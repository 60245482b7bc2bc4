/*
 * Sends the role/create report through RoleReport, adding the role_name and balance fields after
 * the common role_id and server_id.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

public final class CreateRole {
    private CreateRole() {
    }

    public static void report(Context context, String roleId, String serverId, String roleName, String balance) {
        RoleReport.send(context, "role/create", roleId, serverId, "role_name", roleName, "balance", balance);
    }
}
