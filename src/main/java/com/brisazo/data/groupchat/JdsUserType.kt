/*
 * Lists user roles with their int codes; Gson maps each constant to and from its code written as a
 * string.
 */
package com.brisazo.data.groupchat

import com.google.gson.annotations.SerializedName

/**
 * 用户类型
 */
enum class JdsUserType(val value: Int) {
    /**
     * 普通用户
     */
    @SerializedName("0")
    COMMON(0),

    /**
     * 老师
     */
    @SerializedName("1")
    TEACHER(1),

    /**
     * 助理
     */
    @SerializedName("2")
    ASSISTANT(2),

    /**
     * 超级嘉宾
     */
    @SerializedName("3")
    HOST(3)
    ;

    companion object {
        /**
         * Null, or a code with no matching constant, gives COMMON; for example, parse(2) gives
         * ASSISTANT and parse(7) gives COMMON.
         */
        fun parse(integer: Int?): JdsUserType = when (integer) {
            null -> COMMON
            else -> values().find {
                it.value == integer
            } ?: COMMON
        }
    }
}
