/*
 * Holds a router's resolved navigation in one of two shapes, chosen by constructor. The
 * single-target constructors fill targetName, data and flag and leave the three lists null. The
 * list constructor leaves targetName and data null and flag 0. LaunchRouter.resolveIntents reads
 * actions first and uses the single target only when actions is null or empty.
 */
package com.belromex.notification.launch;

import android.os.Bundle;

import java.util.List;

/**
 * What a {@link LaunchRouter} resolved a navigation to: one target activity (class name, extras,
 * intent flags) or a stack of them ({@code actions} with their extras and flags, bottom first).
 */
public class LaunchRequest {

    private final String targetName;
    private final Bundle data;
    private final int flag;
    private final List<String> actions;
    private final List<Bundle> dataList;
    private final List<Integer> flagList;

    /**
     * A flag of 0 means no flags are added when the intent is built.
     */
    public LaunchRequest(String targetName, Bundle data) {
        this(targetName, data, 0);
    }

    public LaunchRequest(String targetName, Bundle data, int flag) {
        this.targetName = targetName;
        this.data = data;
        this.flag = flag;
        this.actions = null;
        this.dataList = null;
        this.flagList = null;
    }

    public LaunchRequest(Class<?> target, Bundle data) {
        this(target.getName(), data, 0);
    }

    public LaunchRequest(List<String> actions, List<Bundle> dataList, List<Integer> flagList) {
        this.targetName = null;
        this.data = null;
        this.flag = 0;
        this.actions = actions;
        this.dataList = dataList;
        this.flagList = flagList;
    }

    public String getTargetName() {
        return targetName;
    }

    public Bundle getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public List<String> getActions() {
        return actions;
    }

    public List<Bundle> getDataList() {
        return dataList;
    }

    public List<Integer> getFlagList() {
        return flagList;
    }
}
