/*
 * Hosts a single CircleDetailFragment for the circle id given in the intent, and owns the title
 * bar with its back, share and settings actions. The share and settings clicks find the fragment
 * in the container through FragmentHelper and either read its current CircleInfo or open its share
 * sheet, so they act on whatever that fragment holds at click time, which is null before its first
 * load. The circle id survives recreation through onSaveInstanceState, and an empty id closes the
 * activity at once. The fragment calls setSettingEnabled back once it knows whether the user is a
 * member, and every activity result is passed to PublishChoiceDialog with the circle id.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.circle.dialog.PublishChoiceDialog
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

class CircleDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        /**
         * authorUid may be null. It is forwarded to CircleDetailFragment as its topRoomUserId
         * argument.
         */
        fun newIntent(activity: Context, circleId: String, authorUid: String? = null): Intent {
            val intent = Intent(activity, CircleDetailActivity::class.java)
            intent.putExtra("CIRCLE_ID", circleId)
            intent.putExtra("AUTHOR_UID", authorUid)
            return intent
        }
    }

    /**
     * Set in onCreate from the saved state first and the intent second. It stays empty only when
     * both lack it, and then the activity finishes.
     */
    private var circleId: String = ""

    private var authorUid: String? = null

    /**
     * Returns null when the container holds anything other than a CircleDetailFragment, or when
     * that fragment has not loaded a circle yet.
     */
    private fun findCurrentCircleInfo(): CircleInfo? {
        val fragment = FragmentHelper.getContainerFragment(supportFragmentManager)
        if (fragment is CircleDetailFragment) {
            return fragment.getCurrentCircle()
        }
        return null
    }

    private fun clearShareMenuState() {
    }

    /**
     * Opens the fragment's share sheet through shareCircle. Nothing happens if the container holds
     * some other fragment.
     */
    private fun refreshCurrentFragment() {
        val fragment = FragmentHelper.getContainerFragment(supportFragmentManager)
        if (fragment is CircleDetailFragment) {
            fragment.shareCircle()
        }
    }

    private fun trackSettingClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("圈子动态信息流")
            setEventName("设置")
            // The user id comes from UserHelper at click time, so it reflects whoever is logged in
            // when the icon is tapped.
            put("userId", UserHelper.getUser().userId)
            put("groupid", circleId)
        }.track()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_detail)
        // Back goes through handleBack, which comes from the base activity.
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener { handleBack() })
        findViewById<TitleBar>(R.id.title_bar).setRightTextAction(EmptyClickListener)
        // The share action first opens the share sheet and then calls clearShareMenuState.
        findViewById<IconFontView>(R.id.ifv_share).setOnClickListener {
            refreshCurrentFragment()
            clearShareMenuState()
        }
        findViewById<IconFontView>(R.id.ifv_setting).setOnClickListener {
            val circle = findCurrentCircleInfo()
            // Ownership is decided by comparing the current user id with the circle's belongTo.
            // When no circle is loaded, the comparison is against null.
            val isOwner = UserHelper.getUser().userId == circle?.belongTo
            startActivity(CircleSettingActivity.createIntent(this, isOwner, circleId, circle))
            trackSettingClick()
        }
        // Saved state takes precedence over the intent. The click listeners above read circleId
        // only when tapped, so setting it after them is fine.
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: intent.getStringExtra("CIRCLE_ID") ?: ""
        if (circleId.isEmpty()) {
            finish()
        } else {
            // authorUid is always read from the intent, even though onSaveInstanceState also
            // stores it.
            authorUid = intent.getStringExtra("AUTHOR_UID")
            // The second argument to replaceFragment is false. Its exact effect is defined by the
            // base activity's replaceFragment.
            replaceFragment(CircleDetailFragment.newInstance(circleId, authorUid), false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values use the same keys as the intent extras, so onCreate can read the id back
        // from either source.
        outState.putString("CIRCLE_ID", circleId)
        outState.putString("AUTHOR_UID", authorUid)
    }

    // The title bar's right action does nothing
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) { }
    }

    /**
     * CircleDetailFragment calls this with isLoggedIn() && isMember() after each detail load, so
     * the settings icon is enabled only for logged-in members.
     */
    fun setSettingEnabled(enabled: Boolean) {
        val settingIcon = findViewById<IconFontView>(R.id.ifv_setting)
        settingIcon.isEnabled = enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded after the base class has handled it, along with the current
        // circleId.
        PublishChoiceDialog.handleVideoResult(this, circleId, requestCode, resultCode, data)
    }
}
