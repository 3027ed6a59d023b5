package com.brisazo.data.live

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 弹幕配置对象
 */
@Parcelize
data class LiveDanMuColorConfig(
        //字体颜色(#FFFFFF)
        val textColor: String,
        //外框颜色(#FFFFFF)
        val bgColor: String,
        //外框透明度(范围：0 ~ 1)
        val bgColorAlpha: Double = 0.7,
        //是否正在选中
        var isSelected: Boolean = false,
        //是否免费
        var isFree: Boolean = false
) : Parcelable
