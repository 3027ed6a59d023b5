// Stand-in for the ZXID device-id SDK (com.zx.sdk), which no registry serves: the id value that
// the vendored parser (com.zx.a.http.ZxidParser) fills from a server answer.
package com.zx.sdk.api;

public class ZXID {
    private String value;
    private String version;
    private long expiredTime;
    private String aids;
    private String tags;
    private String openid;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getAids() {
        return aids;
    }

    public void setAids(String aids) {
        this.aids = aids;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
