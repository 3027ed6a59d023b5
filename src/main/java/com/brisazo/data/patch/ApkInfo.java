/*
 * Public-field holder for an APK's version, URL, description, force flag and app id.
 */
package com.brisazo.data.patch;

public class ApkInfo {

    public int versionCode;
    public String versionName;
    public String url;
    public String desc;
    public boolean forceUpdate;
    public String appId;
}
