/*
 * Holds app-wide settings. The last four fields have no defaults, so every construction must pass
 * them, while gmsProjectId falls back to -1.
 */
package com.brisazo.data

data class AppConfig(
    val gmsProjectId: Int = -1,
    val doTheSameUrl: String? = "",
    val appEstimate: String? = "",
    val noticePopup: String? = "",
    val circleProtocolContent: String?,
    val tradeJumpUrl: String?,
    val gStockOpenAccountJumpUrl : String?,
    val auOpenAccountJumpUrl : String?
)
