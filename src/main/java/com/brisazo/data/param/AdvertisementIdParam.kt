/*
 * Groups device identifiers with optional event and banner details.
 */
package com.brisazo.data.param

/**
 * oaid has no default value, so callers must pass it, even as null.
 */
class AdvertisementIdParam(
    val android_id: String,
    val imei: String? = null,
    val marketId: String, val oaid: String?, val event: String? = null,
    val bannerType: String? = null,
    val bannerId: String? = null,
    val distinctId: String? = null
)
