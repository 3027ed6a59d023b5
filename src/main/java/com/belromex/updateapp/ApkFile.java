/*
 * Finds the download target lazily. The first resolve picks the app's external files directory for
 * dirType, or a folder of that name under internal storage when external storage is unavailable,
 * creates it and caches the File.
 */
package com.belromex.updateapp;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 下载的安装包：应用外部存储中 dirType 目录下的 name 文件，下载开始时由 Downloader 定位
 */
class ApkFile {
    private final String dirType;
    private final String name;
    private File file;

    ApkFile(String dirType, String name) {
        this.dirType = dirType;
        this.name = name;
    }

    File resolve(Context context) {
        if (file == null) {
            File dir = context.getExternalFilesDir(dirType);
            if (dir == null) {
                dir = new File(context.getFilesDir(), dirType);
            }
            dir.mkdirs();
            file = new File(dir, name);
        }
        return file;
    }

    /**
     * Stays null until resolve has run.
     */
    Uri getUri() {
        return file == null ? null : Uri.fromFile(file);
    }
}
