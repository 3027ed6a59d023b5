/*
 * Shows four notification switches plus a list of followed authors, keeping each switch's state as
 * a boolean preference under a "notify_..._status" key. The presenter drives changes: a tap while
 * logged in asks it to update one setting, and it reports back through the PushSettingView
 * setters, which tick the checkbox and write the preference, while updatePushConfig fills the
 * author list. Every getter answers true while logged out, so an anonymous user sees all switches
 * on. The config is reloaded on each resume and after a successful login started from a switch.
 */
package com.brisazo.vision.vsnapp.me.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.push.AppPushConfig
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.ktx.visibleOrGone
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.setting.adapter.NotifySettingAuthorAdapter
import com.brisazo.vision.vsnapp.me.setting.tracking.NotifySettingTracker
import kotlinx.android.synthetic.main.activity_notify_setting.*

class NotifySettingActivity : VisionBaseActivity<NotifyPresenter>(), PushSettingView {

    override fun getTitleText(): String {
        return "通知设置页"
    }

    // Created in initViews; tapping an author row opens that author's own notification screen.
    private var authorAdapter: NotifySettingAuthorAdapter? = null

    override fun createPresenter(): NotifyPresenter {
        return NotifyPresenter(this)
    }

    // Reads the key setPushEnabled writes; the default true also applies to a logged-in user with
    // no stored value.
    override fun isPushEnabled(): Boolean {
        return if (isLoggedIn()) {
            getPreference("notify_plate_alarm_status", true)
        } else {
            true
        }
    }

    // Paired with setSoundEnabled, which writes "notify_interaction_status"; setCommentNotify
    // writes a different key.
    override fun isCommentEnabled(): Boolean {
        return if (isLoggedIn()) {
            getPreference("notify_interaction_status", true)
        } else {
            true
        }
    }

    override fun setPushEnabled(openState: Boolean) {
        setPlateAlarmChecked(openState)
        // Stored in the preferences file named after the package; apply() updates memory at once
        // and writes to disk in the background.
        val editor = getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("notify_plate_alarm_status", openState)
        editor.apply()
    }

    override fun setCommentNotify(openState: Boolean) {
        setStockAlarmChecked(openState)
        val editor = getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("notify_stock_alarm_status", openState)
        editor.apply()
    }

    // Paired with setCommentNotify, both using "notify_stock_alarm_status", which also drives the
    // stock-alarm checkbox.
    override fun isFollowNotify(): Boolean {
        return if (isLoggedIn()) {
            getPreference("notify_stock_alarm_status", true)
        } else {
            true
        }
    }

    override fun isLikeNotify(): Boolean {
        return if (isLoggedIn()) {
            getPreference("notify_follow_status", true)
        } else {
            true
        }
    }

    // Turning this off also hides the followed-author list and its heading; no other setter
    // changes their visibility.
    override fun setLikeNotify(openState: Boolean) {
        setFollowChecked(openState)
        notify_setting_rv.visibleOrGone(openState)
        setting_my_follow_tv.visibleOrGone(openState)
        val editor = getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("notify_follow_status", openState)
        editor.apply()
    }

    override fun setSoundEnabled(openState: Boolean) {
        setInteractionChecked(openState)
        val editor = getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("notify_interaction_status", openState)
        editor.apply()
    }

    // A null or empty list clears the adapter's current rows. The adapter is null until
    // initViews runs, so an earlier callback is ignored.
    override fun updatePushConfig(data: AppPushConfig) {
        //更新关注的作者列表
        if (!data.followPushConfigList.isNullOrEmpty()) {
            authorAdapter?.replaceData(data.followPushConfigList)
        } else {
            authorAdapter?.replaceData(mutableListOf())
        }
    }

    // initViews must follow setContentView, since the synthetic view references resolve against
    // this layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_setting)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made on the per-author screen show up when the user
        // returns.
        presenter.loadPushConfig()
        TrackHelper.trackAppPageView(getTitleText())
    }

    private fun initViews() {
        title_bar.setLeftTextAction(View.OnClickListener {
            finish()
        })

        // Initial ticks come from stored preferences; when logged out all four read true.
        setInteractionChecked(isCommentEnabled())
        setFollowChecked(isLikeNotify())
        setStockAlarmChecked(isFollowNotify())
        setPlateAlarmChecked(isPushEnabled())

        stv_notify_interaction.checkBox.setOnClickListener {
            if (this.isLoggedIn()) {
                // The checkbox has already toggled itself; the stored value changes only when the
                // presenter calls back a setter.
                presenter.updateInteractionPush()
                // Since the preference is not yet updated, negating it gives the state the user
                // just chose, e.g. stored true is tracked as false.
                NotifySettingTracker.trackInteractionRemind(getTitleText(), !isCommentEnabled())
            } else {
                // Logged out: undo the toggle by restoring the stored value, which reads true
                // here, then ask for login and reload the config once it succeeds.
                stv_notify_interaction.checkBox.isChecked = isCommentEnabled()
                LoginHelper.ensureLoginSuccess(this) {
                    presenter.loadPushConfig()
                }
            }
        }

        stv_notify_follow.checkBox.setOnClickListener {
            if (isLoggedIn()) {
                presenter.updateFollowPush()
                NotifySettingTracker.trackFollowPush(getTitleText(),!isLikeNotify())
            } else {
                stv_notify_follow.checkBox.isChecked = isLikeNotify()
                LoginHelper.ensureLoginSuccess(this){
                    presenter.loadPushConfig()
                }
            }
        }

        stv_stock_alarm.checkBox.setOnClickListener {
            if (isLoggedIn()) {
                // Unlike the two switches above, this one and the plate alarm send no tracking
                // event.
                presenter.updateSingleChangePush()
            } else {
                stv_stock_alarm.checkBox.isChecked = isFollowNotify()
                LoginHelper.ensureLoginSuccess(this){
                    presenter.loadPushConfig()
                }
            }
        }

        stv_plate_alarm.checkBox.setOnClickListener {
            if (isLoggedIn()) {
                presenter.updateMasterChangePush()
            } else {
                stv_plate_alarm.checkBox.isChecked = isPushEnabled()
                LoginHelper.ensureLoginSuccess(this){
                    presenter.loadPushConfig()
                }
            }
        }

        authorAdapter = NotifySettingAuthorAdapter()
        notify_setting_rv.layoutManager = LinearLayoutManager(this)
        notify_setting_rv.adapter = authorAdapter
        // The tapped row's followId tells the next screen which author to configure.
        authorAdapter?.itemClickListener = { binding ->
            NotifySettingTracker.trackPushSwitchTap(getTitleText())
            startActivity(AnchorNotifySettingActivity.createIntent(this, binding.followId))
        }
    }

    // Each of these helpers sets only its checkbox; writing the preference is left to the
    // PushSettingView setters.
    private fun setInteractionChecked(state: Boolean) {
        val interactionCheckBox = stv_notify_interaction.checkBox
        interactionCheckBox.isChecked = state
    }

    private fun setPlateAlarmChecked(state: Boolean) {
        val plateAlarmCheckBox = stv_plate_alarm.checkBox
        plateAlarmCheckBox.isChecked = state
    }

    private fun setStockAlarmChecked(state: Boolean) {
        val stockAlarmCheckBox = stv_stock_alarm.checkBox
        stockAlarmCheckBox.isChecked = state
    }

    private fun setFollowChecked(state: Boolean) {
        val followCheckBox = stv_notify_follow.checkBox
        followCheckBox.isChecked = state
    }
}
