/*
 * Holds one game role's id, name, server id, server name and level, all as plain strings filled
 * through setters; UserInfoOperateUtil.saveRoleInfo writes it to preferences as Gson JSON, whose
 * keys are these field names.
 */
package com.app.commom_ky.entity.user;

public class GameRoleBean {
    private String roleid;
    private String rolename;
    private String serverid;
    private String servername;
    /**
     * Level is a string like the other fields, so it is stored as given and never checked as a
     * number.
     */
    private String level;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
