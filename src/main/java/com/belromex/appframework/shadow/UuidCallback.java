/*
 * Callback given the activity and its action UUID, to pass later to releaseTask.
 */
package com.belromex.appframework.shadow;

// 设置Task任务分派
public interface UuidCallback extends ShadowCallback {
    void execute(ShadowActivity activity, String actionUuid);
}
