/*
 * Hosts MineSubscribeFragment in the activity_mine_sub layout, adding it under its simple class
 * name as the tag.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe

import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * 我的订阅页：承载 MineSubscribeFragment。
 */
class MineSubActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_sub)
        val tag = MineSubscribeFragment::class.java.simpleName
        // When the activity is recreated, the fragment manager restores the fragment under this
        // tag, so the lookup keeps a second copy from being pushed.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            pushFragment(MineSubscribeFragment(), tag)
        }
    }
}
