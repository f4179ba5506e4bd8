/*
 * Describes a game role event: dataType gives its kind through the TYPE_ constants, and the string
 * fields carry role, server, balance, vip and guild details. Every string field starts as empty
 * text except charge, which starts as "0", so a getter returns a non-null value until a setter
 * stores null.
 */
package com.valrato.model;

public class RoleExtData {
    /**
     * dataType takes these values 1 to 4; they are plain ints rather than an enum, so any int can
     * be stored.
     */
    public static final int TYPE_CREATEROLE = 1; // 角色创建
    public static final int TYPE_ENTERSERVER = 2; // 进入游戏/选择服务器
    public static final int TYPE_LEVELUP = 3; // 角色升级
    public static final int TYPE_PAYSUCCESS = 4; // 付费成功

    /**
     * Defaults to 0, which matches none of the TYPE_ constants until setDataType runs; setDataType
     * takes any int without checking it.
     */
    private int dataType;

    private String roleId = ""; // 角色 Id
    private String roleName = ""; // 角色名
    private String roleLevel = ""; // 角色等级
    private String serverId = ""; // 区服 Id
    private String serverName = ""; // 区服名称
    private String balance = ""; // 虚拟币余额
    /**
     * The field name is capitalized, so setVip assigns it without this because its parameter is
     * the lowercase vip.
     */
    private String Vip = ""; // vip等级
    private String partyName = ""; // 帮派/工会名称
    /**
     * Times here are text in whatever form the setter receives; no format is enforced.
     */
    private String roleCTime = ""; // 创建时间
    private String roleLevelMTime = ""; // 角色等级变化时间
    /**
     * Starts as the text "0", while the other strings start empty.
     */
    private String charge = "0"; // 是否为付费用户

    public String getBalance() {
        return balance;
    }

    public String getCharge() {
        return charge;
    }

    public int getDataType() {
        return dataType;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return Vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        Vip = vip;
    }
}
