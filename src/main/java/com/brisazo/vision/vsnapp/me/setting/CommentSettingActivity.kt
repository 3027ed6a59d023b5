/*
 * Shows a screen where the user picks who may comment on one content item: everyone, fans only, or
 * only the owner. The content type and id come from the launching intent and reach the presenter
 * through createPresenter. Each tap marks the chosen row at once, records an analytics click, then
 * asks the presenter to save the choice. The stored choice is fetched at start and shown through
 * updateCommentPermission.
 */
package com.brisazo.vision.vsnapp.me.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.CommentPermission
import com.brisazo.data.PermissionType
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.UserHelper

import kotlinx.android.synthetic.main.activity_comment_setting.*

@NBSInstrumented
class CommentSettingActivity : VisionBaseActivity<CommentSettingPresenter>(), CommentPermissionView {
    // Stays empty when the intent carries no such extra, and the presenter then receives the empty
    // string.
    private var contentType: String = ""
    private var contentId: String = ""

    private fun initData() {
        contentType = intent.getStringExtra("contentType") ?: ""
        contentId = intent.getStringExtra("contentId") ?: ""
    }

    override fun createPresenter(): CommentSettingPresenter = CommentSettingPresenter(this, contentType, contentId)


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CommentSettingActivity::class.java.name)
        // Runs before super.onCreate, so both fields already hold the extras if the presenter is
        // built during the base class's onCreate.
        initData()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_setting)
        title_bar.setLeftTextAction(View.OnClickListener { handleBack() })
        tv_all.setOnClickListener {
            showPermissionSelection(PermissionType.ALL)
            trackSelectedPermission(PermissionType.ALL)
            presenter.updatePermission(PermissionType.ALL)
        }
        tv_my_fans.setOnClickListener {
            showPermissionSelection(PermissionType.MY_FANS)
            trackSelectedPermission(PermissionType.MY_FANS)
            presenter.updatePermission(PermissionType.MY_FANS)
        }
        tv_own.setOnClickListener {
            showPermissionSelection(PermissionType.OWN)
            trackSelectedPermission(PermissionType.OWN)
            presenter.updatePermission(PermissionType.OWN)
        }
        // Called only after the click listeners are set; its result reselects a row through
        // updateCommentPermission.
        presenter.loadPermission()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showContent() {

    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun updateCommentPermission(data: CommentPermission) {
        // A missing permission in the server data is shown as ALL.
        showPermissionSelection(data.permission ?: PermissionType.ALL)
        showEmpty()
    }

    // Exactly one row ends up selected with its check icon visible. For MY_FANS, tv_my_fans is
    // selected and its icon shown, while the other two rows are cleared and their icons hidden.
    private fun showPermissionSelection(permission: PermissionType) {
        tv_all.isSelected = permission == PermissionType.ALL
        ifv_all_selected.setVisible(permission == PermissionType.ALL)

        tv_my_fans.isSelected = permission == PermissionType.MY_FANS
        ifv_my_fans_selected.setVisible(permission == PermissionType.MY_FANS)

        tv_own.isSelected = permission == PermissionType.OWN
        ifv_own_selected.setVisible(permission == PermissionType.OWN)
    }

    private fun trackSelectedPermission(permission: PermissionType) {
        // This when has no else branch, so adding a PermissionType value stops it compiling until
        // a label is added here.
        val desc = when (permission) {
            PermissionType.ALL -> "所有人"
            PermissionType.MY_FANS -> "粉丝"
            PermissionType.OWN -> "自己"
        }
        // Sends the label as "commentgroup" together with the signed-in user's id and nickname
        // read from UserHelper.
        TrackHelper.trackNativeAppClick("评论设置页", "选择评论范围", mapOf(
                "authorUserId" to UserHelper.user.userId,
                "authorname" to UserHelper.user.nickname,
                "commentgroup" to desc))

    }

    companion object IntentFactory {
        /**
         * The extra keys must match those read in initData, since they are the only inputs the
         * screen needs.
         */
        fun createIntent(context: Context, contentType: String, contentId: String): Intent {
            val intent = Intent(context, CommentSettingActivity::class.java)
            intent.putExtra("contentType", contentType)
            intent.putExtra("contentId", contentId)
            return intent
        }
    }
}
