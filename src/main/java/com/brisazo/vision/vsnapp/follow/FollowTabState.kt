/*
 * Keeps follow-tab state in the "home_follow_tab" preferences. recordFollowTabTime stores the
 * visit time as a UTC DateTime string and clears the first-use flag. isFirstUse reads that flag
 * once and caches it in memory. hideRedDot clears the global dot only once the flag is false, so
 * it has no effect until recordFollowTabTime has run.
 */
package com.brisazo.vision.vsnapp.follow

import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.PreferenceUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object FollowTabState {
    /**
     * Null until isFirstUse first reads the preference; after that the in-memory copy is used and
     * kept in step by clearFirstUse.
     */
    private var firstUse: Boolean? = null

    fun recordFollowTabTime() {

        PreferenceUtils.putString(VisionApplication.getInstance(), "home_follow_tab", "followTabTime", DateTime().withZone(DateTimeZone.UTC).toString())


        // 如果是第一次进入关注tab后，记录并清除first_use标记
        if (isFirstUse()) {
            clearFirstUse()
        }
    }

    fun getFollowTabTime(): String {
        return PreferenceUtils.getString(VisionApplication.getInstance(), "home_follow_tab", "followTabTime", "") ?: ""
    }

    private fun clearFirstUse() {
        firstUse = false
        PreferenceUtils.putBoolean(VisionApplication.getInstance(), "home_follow_tab", "is_first_use", firstUse ?: false)
    }

    fun isFirstUse(): Boolean {

        if (firstUse == null) {
            firstUse = PreferenceUtils.getBoolean(VisionApplication.getInstance(), "home_follow_tab", "is_first_use", true)
        }

        return firstUse ?: true
    }


    fun hideRedDot() {
        if (!FollowTabState.isFirstUse()) {
            AppGlobalMessageUtil.dotVisible.value = false
        }

    }

}
