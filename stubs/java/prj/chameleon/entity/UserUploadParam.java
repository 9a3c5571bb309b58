// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.entity;

public class UserUploadParam {
    public int actionType, roleLevel;
    public String serverId, serverName, roleId, roleName;
    public int getActionType() { return actionType; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getRoleLevel() { return roleLevel; }
}
