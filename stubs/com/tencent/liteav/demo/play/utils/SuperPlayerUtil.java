// Stand-in for the Tencent SuperPlayer demo's cache helper (SuperPlayerKit sample source, not
// published): the folder the player caches videos in, its size and its clearing.
package com.tencent.liteav.demo.play.utils;

import android.content.Context;

import java.io.File;

public class SuperPlayerUtil {
    public static File getVideoCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "txvodcache");
    }

    public static long getCachedVideoSize(Context context) {
        return sizeOf(getVideoCacheDir(context));
    }

    public static void clearVideosCache(Context context) {
        delete(getVideoCacheDir(context));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
