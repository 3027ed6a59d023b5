/*
 * Stores red-dot flags as bits of one Long per user, kept both in memory and in SharedPreferences,
 * and announces changes on EventBus. The key is prefixed with the logged-in user's id or with
 * Tourist, so each account and the guest state keep separate bits. getRedDotBits loads a key from
 * preferences on first use and serves later reads from bitsCache, while saveBits writes to both.
 * setRedDot changes one type's bit and can post a TimeEvent for it.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import android.util.ArrayMap
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.eventbus.TimeEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import org.greenrobot.eventbus.EventBus

object RedDotHelper {
    private const val PREF_KEY = "red_dot_value"
    private const val PREFS_NAME = "RedDotHelper"

    /**
     * Keyed by the full per-user key. Entries are never removed, so switching users keeps each
     * user's value.
     */
    private var bitsCache: ArrayMap<String, Long> = ArrayMap()

    private fun updateBit(redType: RedDotType, shouldShown: Boolean) {
        val value = getRedDotBits()
        if (shouldShown) {
            saveBits(redType.bit or value)
        } else {
            // Clears the bit by ANDing with its complement inside the low 32 bits. For example,
            // value 0b101 with bit 0b100 gives 0b001, and any bit above 32 is dropped as well.
            saveBits(value and (MASK_ALL_BITS xor redType.bit))
        }
    }

    private fun buildKey(key: String): String {
        return if (UserHelper.isLoginUser2()) {
            "${UserHelper.getUser().userId}_$key"
        } else {
            "Tourist_$key"
        }
    }

    private fun getRedDotBits(): Long {
        val key = buildKey(RedDotHelper.PREF_KEY)
        if (bitsCache[key] == null) {
            bitsCache[key] = loadBits()
        }
        // The non-null assertion holds because an absent entry was filled just above.
        return bitsCache[key]!!
    }

    private const val MASK_ALL_BITS = 0xFFFFFFFF

    private fun loadBits(): Long {
        // Defaults to 0 when nothing is stored, which means no red dots.
        return getPref(VisionApplication.getInstance(), buildKey(RedDotHelper.PREF_KEY), 0L, RedDotHelper.PREFS_NAME).toLong()
    }

    private fun saveBits(redBits: Long) {
        val key = buildKey(RedDotHelper.PREF_KEY)
        bitsCache[key] = redBits
        val sp = VisionApplication.getInstance().getSharedPreferences(RedDotHelper.PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong(key, redBits)
        // apply writes asynchronously, but the cache was already updated, so reads see the new
        // bits at once.
        editor.apply()
    }

    fun containsAny(bits: Long, vararg types: RedDotType): Boolean {
        if (types.isEmpty()) {
            return false
        }
        var p = 0L
        types.forEach {t-> p = p or t.bit }
        val result = bits and p
        // ORs the types' bits into one mask and reports any overlap. For example, bits 0b010
        // checked against types with bits 0b001 and 0b010 returns true.
        return result > 0 }

    fun hasRedDot(redType: RedDotType): Boolean {
        val value = getRedDotBits()
        val flag = value and redType.bit
        return flag > 0
    }

    fun postRedDotEvent(vararg rdt: RedDotType) {
        // With no types there is nothing to announce, so no event is posted.
        if (rdt.isEmpty()) return
        var b = 0L
        rdt.forEach {
            b = b or it.bit
        }
        // One event carries the OR of all requested bits.
        val event = TimeEvent(b)
        EventBus.getDefault().post(event)
    }

    fun setRedDot(redDotType: RedDotType, shown: Boolean, needPost: Boolean) {
        updateBit(redDotType, shown)
        if (needPost) {
            postRedDotEvent(redDotType)
        }
    }

}
