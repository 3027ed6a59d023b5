/*
 * Hosts PublishAppraiseFragment for the target named in the launching intent and routes back
 * presses to it.
 */
package com.brisazo.vision.vsnapp.appraise

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.FragmentHelper

class PublishAppraiseActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_appraise)

        // A missing type reads as -1 and is rejected below; a missing id reads as 0 and is passed
        // on.
        val targetType = intent.getIntExtra("target_type", -1)
        val targetId = intent.getIntExtra("target_id", 0)

        when {
            targetType == -1 -> {
                AppToast.showToast("数据异常")
                finish()
            }
            // On recreation the fragment manager restores the fragment, so it is added only on a
            // first creation.
            savedInstanceState == null -> {
                addFragment(PublishAppraiseFragment.newInstance(targetType, targetId))
            }
        }
    }

    /**
     * Back goes to the fragment's confirmDiscard. If the container fragment is of another type,
     * nothing happens here.
     */
    override fun handleBack() {
        (FragmentHelper.getContainerFragment(supportFragmentManager) as?
            PublishAppraiseFragment)?.confirmDiscard()
    }

    companion object IntentFactory {
        fun createIntent(context: Context, targetType: Int, targetId: Int): Intent {
            val intent = Intent(context, PublishAppraiseActivity::class.java)
            // These extra keys must match the ones read in onCreate.
            intent.putExtra("target_type", targetType)
            intent.putExtra("target_id", targetId)
            return intent
        }
    }
}
