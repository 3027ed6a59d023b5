package com.brisazo.data.live

/**
 * Pairs a reason with its title, and both fields are required, non-null strings.
 */
data class Reason(
    /** 原因 */
    val reason: String,
    /** 标题 */
    val title: String
)
