/*
 * Opens the fans club detail screen for one author uid: callers build the intent with
 * createIntent, and onCreate reads the uid back from the saved state when the activity is
 * recreated, or else from the intent extras. onSaveInstanceState copies the uid from the intent
 * into the saved state so a recreated activity still finds it. If the uid is missing or empty, the
 * screen closes at once. The content fragment is added only on first creation, and onResult sets
 * the title bar text.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.listener.StringCallback
import kotlinx.android.synthetic.main.activity_fans_club_detail.*

class FansClubDetailActivity : VisionBaseActivity<ActivityPresenter<*>>(), StringCallback {

    companion object Launcher {
        private const val EXTRA_KEY_AUTHOR_UID = "key_author_id"

        fun createIntent(context: Context, authorUid: String): Intent {
            val bundle = Bundle().apply {
                putString(EXTRA_KEY_AUTHOR_UID, authorUid)
            }

            val intent = Intent(context, FansClubDetailActivity::class.java)
            intent.putExtras(bundle)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_KEY_AUTHOR_UID, intent.extras?.getString(EXTRA_KEY_AUTHOR_UID))
    }

    override fun onResult(title: String) {
        title_bar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_club_detail)

        val args = if (savedInstanceState != null) savedInstanceState else intent.extras
        // This literal must stay equal to EXTRA_KEY_AUTHOR_UID, the key that both createIntent and
        // onSaveInstanceState write.
        val authorUid = args?.getString("key_author_id")
        if (authorUid.isNullOrEmpty()) {
            finish()
            return
        }
        title_bar.setLeftTextAction(View.OnClickListener {
            handleBack()
        })
        // On recreation the fragment manager has already restored the fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = FansClubDetailFragment.newInstance(authorUid)
            addFragment(fragment)
        }
    }
}
