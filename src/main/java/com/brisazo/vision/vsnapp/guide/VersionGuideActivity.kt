/*
 * Hosts the version guide screen. On creation it lets content draw behind a transparent status
 * bar, or uses plain fullscreen below Lollipop. It then inflates its layout and adds a new
 * VersionGuideFragment, which holds the guide pages and the confirm button.
 */
package com.brisazo.vision.vsnapp.guide

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class VersionGuideActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * 实现沉浸式状态栏的效果
     */
    private fun setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_LAYOUT_STABLE 保证状态栏显示或隐藏时整体布局不变
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 全屏显示
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // 设置状态栏透明
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // 5.0以下直接设置全屏即可
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView and addFragment, so the window styling is already in
        // place when the content is added.
        setImmersiveStatusBar()
        setContentView(R.layout.activity_version_guide)
        addFragment(VersionGuideFragment.create())
    }
}
