/*
 * Builds tracking parameter maps for banners: each public function delegates to a private builder
 * that copies flowBelongsTo, id and remark into a new HashMap under the keys flowBelongsTo,
 * bannerid and bannerdescription.
 */
package com.brisazo.vision.vsnapp.support

import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.live.NLiveBanner

/**
 * 将 Advertisement 转换为跟踪 Map
 */
fun adToTrackingMap(advertisement: Advertisement?): HashMap<String, Any> {
    return buildAdParams(advertisement)
}

/**
 * 将 NLiveBanner 转换为跟踪 Map
 */
fun bannerToTrackingMap(banner: NLiveBanner?): HashMap<String, Any> {
    return buildBannerParams(banner)
}

/**
 * 构建 Advertisement 参数
 */
private fun buildAdParams(advertisement: Advertisement?): HashMap<String, Any> {
    val param = HashMap<String, Any>()
    // A null advertisement or null field becomes an empty string, so all three keys are always
    // present and no value is null.
    param["flowBelongsTo"] = advertisement?.flowBelongsTo ?: ""
    param["bannerid"] = advertisement?.id ?: ""
    param["bannerdescription"] = advertisement?.remark ?: ""
    return param
}

/**
 * 构建 NLiveBanner 参数
 */
private fun buildBannerParams(banner: NLiveBanner?): HashMap<String, Any> {
    val param = HashMap<String, Any>()
    param["flowBelongsTo"] = banner?.flowBelongsTo ?: ""
    param["bannerid"] = banner?.id ?: ""
    param["bannerdescription"] = banner?.remark ?: ""
    return param
}
