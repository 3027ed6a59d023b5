/*
 * Shows one circle dynamic. The activity reads the dynamic id and an optional comment id from its
 * intent, hosts a CircleDynamicDetailFragment for them, and offers a more-options dialog built
 * from that fragment's loaded dynamic. createIntent writes the same extra keys that onCreate
 * reads.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.brisazo.flutter.core.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * 圈子动态详情页
 */
class CircleDynamicDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.brisazo.vision.vsnapp.R.layout.activity_circle_dynamic_detail)
        findViewById<TitleBar>(com.brisazo.vision.vsnapp.R.id.title_bar).setLeftTextAction(View.OnClickListener { handleBack() })
        findViewById<ImageView>(com.brisazo.vision.vsnapp.R.id.iv_more).setOnClickListener(View.OnClickListener { showMoreDialog() })
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (null == savedInstanceState) {
            val dynamicId: String? = intent.getStringExtra("DYNAMIC_ID")
            // A missing or empty id closes the screen before any fragment is added.
            if (dynamicId.isNullOrEmpty()) {
                finish()
                return
            }

            // The !! cannot throw here, since null was ruled out just above.
            FragmentHelper.replaceInContainer(supportFragmentManager,
                    CircleDynamicDetailFragment.newInstance(dynamicId!!, intent.getStringExtra("COMMENT_ID")))
        }
    }

    private fun showMoreDialog() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? CircleDynamicDetailFragment)?.let {
            it.getDynamic()?.let { dynamic ->
                val dialog = CommentMoreOptionDialog(this, "圈子动态详情页")
                dialog.setData(dynamic)
                dialog.show()
            }
        }
    }

    companion object {
        fun createIntent(context: Context, dynamicId: String, commentId: String?): Intent {
            val intent = Intent(context, CircleDynamicDetailActivity::class.java)
            intent.putExtra("DYNAMIC_ID", dynamicId)
            // A null commentId is stored as is, and onCreate passes it on to the fragment.
            intent.putExtra("COMMENT_ID", commentId)
            return intent
        }
    }
}
