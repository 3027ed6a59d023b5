package com.belromex.appframework;

import android.app.Activity;

/** 记录当前宿主{@link Activity}信息 */
public interface ActivityHolder {

    /**
     * 获取当前宿主的{@link Activity}
     */
    Activity getActivity();

    /**
     * 绑定宿主 Activity
     */
    void bindActivity(Activity activity);

    /**
     * 解除绑定宿主 Activity
     */
    void unbindActivity(Activity activity);
}
