/*
 * Holds the login fields that IMClient puts into its CMD_AUTH frame and the connect timeout in
 * seconds. IMClient reads them when a connection starts, so changes take effect on the next
 * connect.
 */
package com.belromex.imclient.api;

/** The login of a connection and its connect timeout (seconds). */
public class IMConnectOption {
    /**
     * In seconds; IMClient multiplies it by 1000, so 10 gives 10000 ms, and 0 means Socket.connect
     * waits with no timeout.
     */
    private int connectTimeOut = 10;
    private String uid;
    private String nickname;
    private String scokeT_AUTHKEY;
    private int userType;

    public int getCONNECT_TIME_OUT() {
        return connectTimeOut;
    }

    public void setCONNECT_TIME_OUT(int seconds) {
        this.connectTimeOut = seconds;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScokeT_AUTHKEY() {
        return scokeT_AUTHKEY;
    }

    public void setScokeT_AUTHKEY(String authKey) {
        this.scokeT_AUTHKEY = authKey;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
