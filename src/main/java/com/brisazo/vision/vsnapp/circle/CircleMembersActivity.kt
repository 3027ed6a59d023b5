/*
 * Hosts a circle's member list and picks which fragment shows it. onCreate reads the circle id,
 * member type and circle info from saved state first and from the launch intent second. It
 * finishes at once when no id is found. The Launcher intent, onCreate and onSaveInstanceState all
 * use the same three keys, so renaming one key in any of them breaks launch or restore.
 */
package com.brisazo.vision.vsnapp.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

class CircleMembersActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var circleId: String = ""
    private var memberType: String = ""
    private var circleInfo: CircleInfo? = null

    /**
     * The title bar's left action routes here, so leaving that way always reports RESULT_OK with
     * an Intent that has no extras before the base class handles back.
     */
    override fun handleBack() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        super.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_members)

        findViewById<TitleBar>(R.id.title_bar)
                .setLeftTextAction(View.OnClickListener {
                    handleBack()
                })

        // Restored state wins over the launch intent
        circleId = savedInstanceState?.getString("CIRCLE_ID")
                ?: intent.getStringExtra("CIRCLE_ID")
                ?: ""
        memberType = savedInstanceState?.getString("type")
                ?: intent.getStringExtra("type")
                ?: ""
        // This may stay null; it is passed on only to the leaguer fragment.
        circleInfo = savedInstanceState?.getParcelable<CircleInfo?>("key_circle_info")
                ?: intent.getParcelableExtra<CircleInfo?>("key_circle_info")
        // The check runs after all lookups, so a launch like newIntent(ctx, "", null, null) with
        // no saved state finishes with no fragment. The return is what stops the code below from
        // still adding one.
        if (circleId.isEmpty()) {
            finish()
            return
        }

        // Only the exact value "key_setting_member" picks the leaguer fragment. A null, empty or
        // other type falls to the plain member fragment, which gets no circle info.
        if (memberType == "key_setting_member") {
            FragmentHelper.replaceInContainer(supportFragmentManager,
                    CircleMembersLeaguerFragment.newInstance(circleId, circleInfo))
        } else {
            FragmentHelper.replaceInContainer(supportFragmentManager,
                    CircleMembersFragment.newInstance(circleId))
        }
    }

    companion object Launcher {
        /**
         * type and info may be null; a null type later reads back as "" and selects the plain
         * member fragment.
         */
        fun newIntent(context: Context, circleId: String, type: String?,info: CircleInfo?): Intent {
            val intent = Intent(context, CircleMembersActivity::class.java)
            intent.putExtra("CIRCLE_ID", circleId)
            intent.putExtra("type", type)
            intent.putExtra("key_circle_info", info)
            return intent
        }
    }

    /**
     * Writing the current values back under the launch keys makes a recreated activity take the
     * saved-state branch in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
        outState.putString("type", memberType)
        outState.putParcelable("key_circle_info", circleInfo)
    }
}
