package com.brisazo.vision.vsnapp.circle.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.circle.CircleInfo
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

import kotlinx.android.synthetic.main.activity_circle_publish.*

@NBSInstrumented
class PublishActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object IntentFactory {
        fun createIntent(context: Context, circleInfo: CircleInfo): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("circle_data", circleInfo)
            }
        }

        fun createIntentById(context: Context, circleId: String): Intent {
            return Intent(context, PublishActivity::class.java).apply {
                putExtra("circle_id", circleId)
            }
        }
    }


    override fun handleBack() {
        val fragment = FragmentHelper.getContainerFragment(supportFragmentManager)
        if (fragment is PublishFragment && fragment.view?.findViewById<TextView>(R.id.tv_send)?.isEnabled == true) {
            fragment.showDiscardDialog()
        } else {
            super.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.brisazo.vision.vsnapp.R.layout.activity_circle_publish)
        title_bar.setLeftTextAction(View.OnClickListener { handleBack() })
        val data: CircleInfo? = intent.getParcelableExtra("circle_data")
        var circleId: String? = null
        if (savedInstanceState == null) {
            if (data != null) {
                if (UserHelper.getUser().userId == data.belongTo) {
                    setTitleText("")
                } else {
                    setTitleText("")
                }
                addFragment(PublishFragment.newInstance(data))
            } else {
                circleId = intent.getStringExtra("circle_id")
                if (circleId.isNullOrBlank()) {
                    finish()
                } else {
                    addFragment(PublishFragment.newInstanceById(circleId))
                }
            }
        }
    }

    fun setTitleText(title: String) {
        title_bar.setTitle(title)
    }
}
