/*
 * Persists a per-item flag for whether the appraise red dot still shows, separately for circles,
 * paid lives and albums. Each kind has its own key prefix followed by the id, so flags for
 * different kinds and ids never collide. A null id becomes the literal text "null" in the key, and
 * all null ids share that key.
 */
package com.brisazo.vision.vsnapp.appraise.reddot

import android.content.Context
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.VisionApplication

object AppraiseRedDotStore {

    /**
     * Defaults to true, so any id that was never written shows the dot.
     */
    fun isCircleRedDotShown(id: Int?): Boolean {
        return VisionApplication.getInstance()
            .getPref("is_show_circle_appraise_red_dot_${id}", true)
    }

    fun setCircleRedDotShown(id: Int?, show: Boolean) {
        val context = VisionApplication.getInstance()
        // Writes go to the preferences file named after the package, and apply() saves
        // asynchronously, so the call returns before the disk write finishes.
        val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_show_circle_appraise_red_dot_${id}", show)
        editor.apply()
    }

    fun isPaidLiveRedDotShown(id: Int?): Boolean {
        return VisionApplication.getInstance()
            .getPref("is_show_paid_live_appraise_red_dot_${id}", true)
    }

    fun setPaidLiveRedDotShown(id: Int?, show: Boolean) {
        val context = VisionApplication.getInstance()
        val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_show_paid_live_appraise_red_dot_${id}", show)
        editor.apply()
    }

    fun isAlbumRedDotShown(id: Int?): Boolean {
        return VisionApplication.getInstance()
            .getPref("is_show_album_appraise_red_dot_${id}", true)
    }

    fun setAlbumRedDotShown(id: Int?, show: Boolean) {
        val context = VisionApplication.getInstance()
        val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("is_show_album_appraise_red_dot_${id}", show)
        editor.apply()
    }
}
