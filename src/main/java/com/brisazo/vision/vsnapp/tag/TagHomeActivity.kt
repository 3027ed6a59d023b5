/*
 * Hosts the tag home screen: createIntent stores the tag id under the TAG_ID extra, and onCreate
 * reads it back and shows a TagHomeFragment for that id.
 */
package com.brisazo.vision.vsnapp.tag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class TagHomeActivity: VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, TagHomeActivity::class.java).apply {
                putExtra("TAG_ID", id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_home)
        val tagId = intent.getStringExtra("TAG_ID")
        // If the activity is started without this extra, it finishes at once, and the return keeps
        // it from placing a fragment with no tag to show.
        if (tagId == null) {
            finish();
            return
        }else{
            replaceFragment(TagHomeFragment.newInstance(tagId), false)
        }

    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
