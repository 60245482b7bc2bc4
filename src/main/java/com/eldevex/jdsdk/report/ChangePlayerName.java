/*
 * Sends the role/rename report through RoleReport, with the new name sent as the role_name field.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

public final class ChangePlayerName {
    private ChangePlayerName() {
    }

    public static void report(Context context, String roleId, String serverId, String roleName) {
        RoleReport.send(context, "role/rename", roleId, serverId, "role_name", roleName);
    }
}
