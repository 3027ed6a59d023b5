/*
 * Models one purchased item and derives display values from its nested ProductInfo, falling back
 * to false or null when that product is absent.
 */
package com.brisazo.data.pay

import com.brisazo.data.CourseStatus

/**
 * Returns null for a null input or for a code with no matching PurchasedType; for example, 6 gives
 * CSCOURSE and 7 gives null.
 */
fun parsePurchasedType(integer: Int?): PurchasedType? {
    if (integer == null) return null
    return PurchasedType.values().find {
        it.value == integer
    }
}

class PurchasedData(
    val id: Int? = null,
    val timestamp: Long? = 0,
    val productType: ProductType? = null,
    val source: SourceType? = null,
    val link: String? = null,
    val product: ProductInfo? = null,
    val duration: Double? = 0.0,
    val liveStatus: String? = null,
    val type: Int,
    val buyType: Int,
    var courseStatus: CourseStatus?,  //回放方式
    var statusName : String? = null
) {
    /**
     * Live state comes only from exact matches on the status text; any other text, or null, counts
     * as neither living nor playback.
     */
    fun isLiving(): Boolean {
        return liveStatus == "进行中"
    }

    fun isPlayback(): Boolean {
        return liveStatus == "回放"
    }

    fun isPublished(): Boolean {
        return product?.isPublished ?: false
    }

    fun isExpired(): Boolean {
        return product?.isExpired ?: false
    }

    fun isNearExpired(): Boolean {
        return product?.isNearExpired ?: false
    }

    val showProductName: String?
        get() {
            // Column, paid live, series live and circle purchases show the title, and other known
            // types show the name. A null type uses the title, then the name if the title is null.
            if (productType == ProductType.COLUMN_ARTICLE||productType == ProductType.ANCHOR_COLUMN || productType == ProductType.PAID_LIVE || productType == ProductType.SERIES_LIVE) {
                return product?.title
            } else if(productType == ProductType.JOIN_CIRCLE||productType == ProductType.JOIN_CIRCLE_PERIOD){
                return product?.title
            }else if(productType == null){
                return product?.title ?:product?.name
            }else {
                return product?.name
            }
        }

    val showProductCover: String?
        get() {
            return if (source == SourceType.CAISHANG) {
                product?.cover
            }else {
                // A null or blank recommended cover falls back to the plain cover.
                product?.recommendedCover?.takeIf { !it.isBlank() } ?: product?.cover  //优先推荐封面
            }
        }

    private var purchasedType: PurchasedType? = null

    /**
     * Caches the result on the first successful parse. When type matches no constant, the cache
     * stays null and the lookup repeats on every call.
     */
    fun getPurchasedType(): PurchasedType? {
        if (purchasedType == null) {
            purchasedType = parsePurchasedType(type)
        }
        return purchasedType
    }
}
