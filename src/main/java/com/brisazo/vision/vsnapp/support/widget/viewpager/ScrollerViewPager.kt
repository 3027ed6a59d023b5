package com.brisazo.vision.vsnapp.support.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 沉浸式视频页的横向翻页容器：第 0 页为视频，第 1 页为播主主页
 */
class ScrollerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
