/*
 * Sends the role/upgrade report through RoleReport, with the level sent as the role_level field.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

public final class UpGradeReport {
    private UpGradeReport() {
    }

    public static void report(Context context, String roleId, String serverId, String roleLevel) {
        RoleReport.send(context, "role/upgrade", roleId, serverId, "role_level", roleLevel);
    }
}
