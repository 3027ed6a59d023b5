/*
 * The fields are public and set by parsing; needUpdate is true only for a non-empty url, so a null
 * or empty url means no update.
 */
package com.belromex.updateapp;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 检查更新接口的返回，UpdateManager 解析后经 Intent 交给 UpdateActivity
 */
public class UpdateAppResult implements Serializable {
    public String appId;
    public String versionName;
    public String desc;
    public long versionCode;
    public boolean forceUpdate;
    /** 安装包地址；接口只在可以更新时给出 */
    public String url;

    public String getDownloadUrl() {
        return url;
    }

    public boolean needUpdate() {
        return !TextUtils.isEmpty(url);
    }
}
