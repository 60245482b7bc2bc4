/*
 * Holds five constructor values; toString formats them for VivoUnionSDK's reportRoleInfo log.
 */
package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's role data. */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String serviceAreaId;
    private final String roleName;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String serviceAreaId, String roleName, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.serviceAreaId = serviceAreaId;
        this.roleName = roleName;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleLevel=" + roleLevel + ", serviceAreaId=" + serviceAreaId
                + ", roleName=" + roleName + ", serviceAreaName=" + serviceAreaName;
    }
}
