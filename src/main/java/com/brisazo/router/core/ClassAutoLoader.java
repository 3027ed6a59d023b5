/*
 * Finds class names in the installed APK that start with com.brisazo.router.core.load and loads
 * each one with Class.forName, which runs its static block. A dex scan is costly, so the names are
 * cached in SharedPreferences together with the APK's last-modified time. A later start whose APK
 * time matches reads that cache instead of scanning. autoResolve does its work once per instance.
 */
package com.brisazo.router.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

/**
 * Finds the generated com.brisazo.router.core.load classes and loads them so their static blocks
 * register with Router.
 */
public class ClassAutoLoader {
    /**
     * Set at the start of the first autoResolve, so later calls do nothing, even when the first
     * call found no classes.
     */
    private boolean loaded = false;

    /**
     * Set when the dex scan throws, so a partial result is never cached; it is never cleared.
     */
    private boolean scanFailed = false;

    private Set<String> scanClassNames(Context context) {
        Router.logInfo("======autoResolveClass======");
        String sourceDir = context.getApplicationInfo().sourceDir;
        Set<String> classNames = new ArraySet<>();
        DexFile df = null;
        try {
            df = new DexFile(sourceDir);
            // DexFile.entries yields dotted class names from the APK at sourceDir.
            Enumeration<String> enumeration = df.entries();//通过DexFile查找当前的APK中的类
            while (enumeration.hasMoreElements()) {
                String s = enumeration.nextElement();
                if (s.startsWith("com.brisazo.router.core.load")) {
                    File file = new File(s);
                    String path = file.getPath();
                    String name = file.getName();
                    // A dotted entry has no separator, so its File path equals its name and it is
                    // kept as it is.
                    if (path.equals(name)) {
                        path = name;
                    } else if (path.endsWith(".class")) {
                        path = path.substring(0, path.length() - 6);
                        String className = path.replace(System.getProperty("file.separator"), ".");
                        int index = className.lastIndexOf(context.getPackageName());
                        if (index < 0) {
                            continue;
                        }
                        path = className.substring(index);
                    }
                    classNames.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            scanFailed = true;
        } finally {
            // Closing in finally releases the dex file whether or not the scan failed.
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return classNames;
    }

    private Set<String> loadCachedClassNames(Context context) {
        // Returns an empty set when nothing has been cached yet.
        return context.getSharedPreferences("ytx_route_config", Context.MODE_PRIVATE)
                .getStringSet("apk_package_classes", Collections.emptySet());
    }

    private void saveLastModified(Context context, long lastModified) {
        SharedPreferences prefs = context.getSharedPreferences("ytx_route_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("apk_last_modified", lastModified);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private void saveClassNames(Context context, Set<String> classNames) {
        SharedPreferences prefs = context.getSharedPreferences("ytx_route_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("apk_package_classes", classNames);
        editor.commit();
    }

    public void autoResolve(Context context) {
        if (!loaded) {
            loaded = true;
            Set<String> classNames = null;
            String sourceDir = context.getApplicationInfo().sourceDir;
            File apkFile = new File(sourceDir);
            SharedPreferences prefs = context.getSharedPreferences("ytx_route_config", Context.MODE_PRIVATE);
            long lastModified = apkFile.lastModified();
            // Reads 0 when no time was ever saved, so the check below forces a scan on the first
            // run.
            long lastModified2 = prefs.getLong("apk_last_modified", 0L);
            // The cache is used only when the stored time equals the current APK's time; a new APK
            // with a different time triggers a rescan.
            if (lastModified2 > 0 && lastModified2 == lastModified) {
                classNames = loadCachedClassNames(context);
            } else {
                classNames = scanClassNames(context);
                if (!scanFailed) {
                    // Names are saved before the time, and both only after a scan that did not
                    // fail.
                    saveClassNames(context, classNames);
                    saveLastModified(context, lastModified);
                }
            }
            for (String className : classNames) {
                try {
                    Router.logInfo("======loadClass: " + className + "======");
                    // Only ClassNotFoundException is caught. An error thrown from a static block
                    // goes up to the caller.
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
