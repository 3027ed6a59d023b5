package com.brisazo.vision.vsnapp.live.widget

import com.belromex.logutil.LogUtil

/**
 * 粉丝等级缓存管理（内存缓存）
 */
object FansLevelCache {

    /**
     * Only the setter is private, so callers can still mutate the returned map directly.
     */
    var fansLevels = HashMap<String, Int>()
        private set

    /**
     * 保存粉丝等级信息到内存
     * @param authorId 作者ID
     * @param level 用户等级
     * @param refrush 为 true 时无论已缓存等级高低都覆盖
     */
    fun saveFansLevel(authorId: String, level: Int? , refrush : Boolean = true) {
        if (level != null) {
            val cachedLevel = fansLevels[authorId]
            // A null level is ignored. With refrush false, an existing entry is replaced only by a
            // strictly higher level, so a cached 3 survives a later 2.
            if (cachedLevel == null || refrush || cachedLevel < level) {
                LogUtil.log("saveFansLevel -> $authorId: $level")
                fansLevels[authorId] = level
            }
        }
    }
}
