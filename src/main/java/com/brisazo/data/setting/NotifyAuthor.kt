/*
 * Holds one followed author's push settings, with nullable flags where null means unset; copy()
 * gives a shallow clone and isOpenOne() reports whether any flag is on.
 */
package com.brisazo.data.setting

import com.brisazo.data.user.User

class NotifyAuthor(val followId: String? = null, val user: User? = null, val nickname: String? = null,
                   var allowArticlePush: Boolean? = null, var allowVideoPush: Boolean? = null,
                   var allowLivePush: Boolean? = null) : Cloneable {

    /**
     * 拷贝一个当前对象
     */
    fun copy(): NotifyAuthor {
        // If cloning throws, this falls back to an all-null NotifyAuthor, so callers get a
        // non-null object either way.
        return try {
            this.clone()
        } catch (e: Exception) {
            NotifyAuthor()
        }
    }

    /**
     * 判断是否满足最少一条条件的开启
     */
    fun isOpenOne(): Boolean {
        // A null flag counts as off.
        return if ((allowArticlePush != null && allowArticlePush!!)
                || (allowLivePush != null && allowLivePush!!)
                || (allowVideoPush != null && allowVideoPush!!)) {
            true
        } else {
            false
        }
    }

    public override fun clone(): NotifyAuthor {
        return super.clone() as NotifyAuthor
    }
}
