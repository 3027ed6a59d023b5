package com.brisazo.vision.vsnapp.pay.reward

import com.google.gson.annotations.SerializedName
import com.brisazo.vision.vsnapp.INoproguard

/**
 * Reward kinds with numeric codes; SerializedName makes Gson read and write each as its code in
 * string form.
 */
enum class RewardType(val type: Int) : INoproguard {

    @SerializedName("13")
    DYNAMIC(13),
    @SerializedName("14")
    POINT(14),
    @SerializedName("15")
    ARTICLE(15),
    @SerializedName("16")
    VIDEO(16),
    @SerializedName("17")
    ARTICLE_GP(17),
    ;

    companion object {
        /**
         * Linear scan over the values; a code with no matching entry, such as 12, returns null
         * instead of throwing.
         */
        fun fromType(type: Int): RewardType? {
            for (it in values()) {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }
    }
}
