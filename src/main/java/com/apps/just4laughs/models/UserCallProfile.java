/*
 * Holds domain, password and userId strings, a SipServer and a UserStatus. The first four fields
 * are public as well as having accessors, so code can change them without going through the
 * setters.
 */
package com.apps.just4laughs.models;

public class UserCallProfile {
    public String domain;
    public String password;
    public String userId;
    public SipServer sipServer;
    /**
     * This is a package-private field whose type is a package-private enum. Only code in this
     * package can name the UserStatus type, even though getUserStatus itself is public.
     */
    UserStatus userStatus;

    public String getDomain() {
        return domain;
    }

    public String getPassword() {
        return password;
    }

    public SipServer getSipServer() {
        return sipServer;
    }

    public String getUserId() {
        return userId;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSipServer(SipServer sipServer) {
        this.sipServer = sipServer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    enum UserStatus{
        kUserStatusInactive,
        kUserStatusActive,
        kUserStatusBlocked,
        kUserStatusRemoved
    }
}
