// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.entity;

public class UserInfo {
    public String uid, name, sessionID;
}
