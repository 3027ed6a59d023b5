/*
 * Picks a background drawable or a color by the sign of a percent change. Above zero gets the up
 * resources and below zero the down ones. Anything else falls to the neutral resource, including
 * 0.0, -0.0 and NaN, because every comparison with NaN is false.
 */
package com.brisazo.elderwand.quote.support.tracking

import android.content.Context
import android.graphics.drawable.Drawable

import com.brisazo.elderwand.quote.R
import com.belromex.skin.SkinResourceProvider

/**
 * Resolves from the plain Context, so it ignores the skin provider that the functions below read
 * through; Context.getDrawable may return null, hence the nullable type.
 */
fun getPercentBackground(context: Context, percent: Double): Drawable? {
    return if (percent > 0) {
        context.getDrawable(R.drawable.ggt_bg_up_percent)
    } else if (percent < 0) {
        context.getDrawable(R.drawable.ggt_bg_down_percent)
    } else {
        context.getDrawable(R.drawable.ggt_bg_draw_percent)
    }
}

fun getPercentDrawable(themeResource: SkinResourceProvider, percent: Double): Drawable {
    return if (percent > 0) {
        themeResource.getSkinDrawable(R.drawable.ggt_bg_up_percent)
    } else if (percent < 0) {
        themeResource.getSkinDrawable(R.drawable.ggt_bg_down_percent)
    } else {
        themeResource.getSkinDrawable(R.drawable.ggt_bg_draw_percent)
    }
}

fun getPercentColor(themeResource: SkinResourceProvider, percent: Double): Int {
    return if (percent > 0) {
        themeResource.getSkinColor(R.color.ggt_stock_red_color)
    } else if (percent < 0) {
        themeResource.getSkinColor(R.color.ggt_stock_green_color)
    } else {
        themeResource.getSkinColor(R.color.ggt_stock_box_black_color)
    }
}

/**
 * Uses separate color resources from getPercentColor, with the same three-way sign split.
 */
fun getPercentTextColor(themeResource: SkinResourceProvider, percent: Double): Int {
    return if (percent > 0) {
        themeResource.getSkinColor(R.color.ggt_stock_up_percent_text_color)
    } else if (percent < 0) {
        themeResource.getSkinColor(R.color.ggt_stock_down_percent_text_color)
    } else {
        themeResource.getSkinColor(R.color.ggt_stock_draw_percent_text_color)
    }
}
