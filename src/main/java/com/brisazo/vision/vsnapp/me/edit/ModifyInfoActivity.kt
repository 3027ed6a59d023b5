/*
 * Shows the current user's profile (avatar, nickname, brief and gender) and lets the user edit and
 * submit it. The screen starts read-only, and the visibility of btn_edit is the mode flag: visible
 * means view mode, hidden means edit mode. Saving sends the form through ModifyPresenter. A newly
 * picked avatar is first uploaded with OssUploader, and its remote URL is then submitted;
 * otherwise the stored avatar URL is reused. Pressing back in edit mode with fields that differ
 * from UserHelper.getUser() asks whether to submit or discard, and the audit label is refreshed on
 * every resume.
 */
package com.brisazo.vision.vsnapp.me.edit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.activity.result.api.api.StartActivityForResultApi
import com.brisazo.data.AuditState
import com.brisazo.data.UserInfoAuditState
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.clickThrottle
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.hideSoftKeyboard
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.dialog.SimpleHintDialog
import com.brisazo.vision.vsnapp.me.BigImageActivity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar

class ModifyInfoActivity : VisionBaseActivity<ModifyPresenter>(), ProfileEditView, OssUploader.Listener {
    private val avatarPicker = StartActivityForResultApi(this)
    /**
     * Local path of an avatar picked in this edit session; it is null or empty when no new avatar
     * is pending and is reset to null by showLoading.
     */
    private var avatarPath: String? = null// 图片上传参数
    /**
     * Holds the stored gender code, not the on-screen position; setGender converts between the
     * two.
     */
    private var sexIndex = 0 //性别 2-女 1-男 0-默认
    /**
     * Last known audit result, reapplied by updateAuditState whenever the edit mode changes; null
     * hides the audit label.
     */
    private var auditStateValue: Int? = null
    private fun bindListeners() {
        findViewById<IconFontView>(R.id.if_back).setOnClickListener { handleBack() }
        // avatar_container is disabled outside edit mode, so this click only fires while editing.
        findViewById<View>(R.id.avatar_container).setOnClickListener {
            val clickEvent = SensorsDataHelper.EventBuilder("NativeAppClick")
            clickEvent.setEventName("点击头像")
            clickEvent.setTitle("设置页")
            clickEvent.track()
            val intent = Intent(this@ModifyInfoActivity, BigImageActivity::class.java)
            intent.putExtras(Bundle().apply { putString("image_path", UserHelper.getUser().avatar) })
            avatarPicker.launch2(intent) {
                // A null result or a missing extra clears avatarPath, which makes isAvatarChanged
                // false, so the preview keeps its current image.
                avatarPath = it?.getStringExtra("selected_image_path")
                if (isAvatarChanged()) {
                    showAvatar(avatarPath)
                }
            }
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { submitChanges() }
        // These positions must match the child order inside ll_sex, because setGender highlights
        // child i for index i.
        findViewById<TextView>(R.id.tv_female).setOnClickListener { setGender(0) }
        findViewById<TextView>(R.id.tv_male).setOnClickListener { setGender(1) }
        findViewById<TextView>(R.id.tv_default).setOnClickListener { setGender(2) }
        val nickName = UserHelper.getUser().nickname
        findViewById<EditText>(R.id.et_name).setText(nickName)
        // The cursor is moved to the end only for nicknames up to 10 characters; for example, a
        // 10-character name puts the cursor at 10.
        if (nickName != null && nickName.length < 11) {
            findViewById<EditText>(R.id.et_name).setSelection(UserHelper.getUser().nickname?.length ?: 0)
        }
        val brief = UserHelper.getUser().brief ?: ""
        findViewById<EditText>(R.id.et_brief).setText(brief)
        findViewById<TextView>(R.id.tv_brief_count_limit).text = "${brief.length}/100"
        // Registered before exitEditMode runs, so the setText calls there also refresh the counter
        // text and colour.
        findViewById<EditText>(R.id.et_brief).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val currentStringLength = (s?.length ?: 0)
                applyBriefCountColor(currentStringLength)
                findViewById<TextView>(R.id.tv_brief_count_limit).text = "${currentStringLength}/100"
            }
        })
        // The counter is shown only while the brief field has focus; on focus it is recoloured for
        // the text already present.
        findViewById<EditText>(R.id.et_brief).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<TextView>(R.id.tv_brief_count_limit).visibility = View.VISIBLE
                    val currentLength = findViewById<EditText>(R.id.et_brief)?.text?.length ?: 0
                    applyBriefCountColor(currentLength)
                } else {
                    findViewById<TextView>(R.id.tv_brief_count_limit).visibility = View.INVISIBLE
                }
            }
        }
        findViewById<TextView>(R.id.btn_edit).clickThrottle { enterEditMode() }
        // Called last so the screen opens in view mode with the fields loaded from UserHelper.
        exitEditMode()
    }
    private fun showDiscardDialog() {
        val dialog = SimpleHintDialog(this)
        dialog.setTitleText("提示")
        dialog.setContentText("是否提交修改的昵称/头像信息")
        dialog.setLeftTextOnly("放弃")
        dialog.setRightTextOnly(getString(R.string.camera_commit))
        // "Submit" saves the changes; "discard" below calls super.handleBack directly, skipping
        // the unsaved-changes check in this class's handleBack.
        dialog.setRightClickListener { submitChanges() }
        dialog.setLeftClickListener {
            super.handleBack()
        }
        dialog.show()
    }
    private fun hasUnsavedChanges(): Boolean {
        // btn_edit is hidden only while editing, so changes made in view mode are never reported.
        val isEditing = findViewById<TextView>(R.id.btn_edit).visibility != View.VISIBLE
        return isEditing && (isAvatarChanged() || isNicknameChanged() || isBriefChanged())
    }

    private fun isAvatarChanged(): Boolean {
        // Compares only when a new path exists, so an empty pick never counts as a change.
        return !avatarPath.isNullOrEmpty() && avatarPath != UserHelper.getUser().avatar
    }

    private fun isNicknameChanged(): Boolean {
        // Trimmed text is compared, so added leading or trailing spaces alone are not a change.
        return findViewById<EditText>(R.id.et_name).text.toString().trim() != UserHelper.getUser().nickname
    }

    private fun isBriefChanged(): Boolean {
        return findViewById<EditText>(R.id.et_brief).text.toString().trim() != UserHelper.getUser().brief
    }

    private fun submitChanges() {
        val localPath = avatarPath
        // With no new avatar, the current stored URL (or "" when there is none) is submitted right
        // away without an upload.
        if (localPath.isNullOrEmpty() || !isAvatarChanged()) {
            val avatar = UserHelper.getUser().avatar
            presenter.submitProfile(avatar ?: "")
            return
        }
        onPageHidden()
        // The listener is set before upload so that onUploadSuccess or onLoadFailed reaches this
        // screen.
        OssUploader.listener = this
        OssUploader.upload(localPath)
    }

    private fun showAvatar(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            findViewById<BigVAvatar>(R.id.iv_avatar).bind(path, 0, false)
        } else {
            findViewById<BigVAvatar>(R.id.iv_avatar).setAvatarResource(R.mipmap.iv_default_head)
        }

    }

    private fun initGender() {
        when (UserHelper.getUser().gender) {
            1 -> setGender(1)
            2 -> setGender(0)
            else -> setGender(2)
        }
    }

    private fun setGender(index: Int) {
        // Each of the three children of ll_sex gets the selected or unselected icon and colour, so
        // exactly one stays highlighted.
        for (i in 0..2) {
            if (i == index) {
                (findViewById<LinearLayout>(R.id.ll_sex).getChildAt(i) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.sex_selected),
                    null,
                    null,
                    null
                )
                (findViewById<LinearLayout>(R.id.ll_sex).getChildAt(i) as TextView).setTextColor(resources.getColor(R.color.ff333333))
            } else {
                (findViewById<LinearLayout>(R.id.ll_sex).getChildAt(i) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.sex_unselected),
                    null,
                    null,
                    null
                )
                (findViewById<LinearLayout>(R.id.ll_sex).getChildAt(i) as TextView).setTextColor(resources.getColor(R.color.cccccc))
            }
        }
        // Maps on-screen position to stored code: position 0 (female) gives 2, position 1 (male)
        // gives 1, and position 2 gives 0.
        sexIndex = when (index) {
            0 -> 2
            1 -> 1
            else -> 0
        }
    }

    override fun onUploadSuccess(localPath: String, remoteUrl: String, width: Int, height: Int, tag: Any?) {
        // The uploaded avatar's remote URL replaces the local path in the submitted profile.
        presenter.submitProfile(remoteUrl)
    }

    override fun onLoadFailed(localPath: String, tag: Any?) {
        // A failed upload only hides loading; the screen stays in edit mode and keeps avatarPath,
        // so saving again retries the upload.
        hideLoading()
    }

    /**
     * Marks the profile as under audit, returns to view mode (which reloads all fields from
     * UserHelper), and clears the pending avatar so hasUnsavedChanges becomes false.
     */
    override fun showLoading() {
        hideLoading()
        auditStateValue = AuditState.AUDITING.value
        exitEditMode()
        avatarPath = null
    }

    override fun showError(msg: String) {
        AppToast.showToast(msg)
    }

    override fun getName(): String {
        return findViewById<EditText>(R.id.et_name).text.toString().trim()
    }

    override fun getBrief(): String {
        return findViewById<EditText>(R.id.et_brief).text.toString().trim()
    }

    /**
     * Returns the stored code (2, 1 or 0), not the on-screen position.
     */
    override fun getGender(): Int {
        return sexIndex
    }

    override fun showAuditState(userAuditState: UserInfoAuditState?) {
        auditStateValue = userAuditState?.result
        updateAuditState(auditStateValue)
    }

    private fun updateAuditState(result: Int?) {
        // When the online flag is off, the audit label stays hidden whatever the result.
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            findViewById<TextView>(R.id.tv_audit_state).hide()
            return
        }
        // The label is hidden while editing. enterEditMode hides btn_edit before calling this
        // method and exitEditMode shows it first, so the label appears only in view mode.
        if (findViewById<TextView>(R.id.btn_edit).visibility != View.VISIBLE) {
            findViewById<TextView>(R.id.tv_audit_state).hide()
            return
        }
        when (result) {
            AuditState.AUDITING.value -> {
                findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.user_info_auditing)
                findViewById<TextView>(R.id.tv_audit_state).show()
            }
            AuditState.AUDIT_FAILED.value -> {
                findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.user_info_audit_failed)
                findViewById<TextView>(R.id.tv_audit_state).show()
            }
            else -> findViewById<TextView>(R.id.tv_audit_state).hide()
        }
    }

    private fun applyBriefCountColor(currentStringLength: Int) {
        // At 100 or more characters the counter turns red; for example, 99 shows "99/100" in grey
        // and 100 shows "100/100" in red.
        if (currentStringLength >= 100) {
            findViewById<TextView>(R.id.tv_brief_count_limit).setTextColor(Color.RED)
        } else {
            findViewById<TextView>(R.id.tv_brief_count_limit).setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    private fun enterEditMode() {
        findViewById<TextView>(R.id.tv_app_title).text = getString(R.string.edit_user_info)
        findViewById<TextView>(R.id.btn_edit).hide()
        findViewById<View>(R.id.avatar_container).isEnabled = true
        findViewById<EditText>(R.id.et_name).isEnabled = true
        findViewById<EditText>(R.id.et_brief).isEnabled = true
        findViewById<TextView>(R.id.tv_save).show()
        // Runs after btn_edit is hidden, so the audit label is hidden in edit mode.
        updateAuditState(auditStateValue)
        findViewById<IconFontView>(R.id.ifv_right_icon).show()
    }

    private fun exitEditMode() {
        findViewById<TextView>(R.id.tv_app_title).text = getString(R.string.user_info)
        findViewById<TextView>(R.id.btn_edit).show()
        findViewById<View>(R.id.avatar_container).isEnabled = false
        findViewById<EditText>(R.id.et_name).isEnabled = false
        findViewById<EditText>(R.id.et_brief).isEnabled = false
        findViewById<TextView>(R.id.tv_save).hide()
        updateAuditState(auditStateValue)
        // Shows the stored avatar again, discarding any preview of an unsaved pick.
        showAvatar(UserHelper.getUser().avatar)
        findViewById<IconFontView>(R.id.ifv_right_icon).setVisible(false)
        // Resets both fields to the stored values, dropping any unsaved edits.
        findViewById<EditText>(R.id.et_name).setText(UserHelper.getUser().nickname)
        findViewById<EditText>(R.id.et_brief).setText(UserHelper.getUser().brief ?: "")
    }

    override fun handleBack() {
        if (hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            super.handleBack()
        }
    }

    override fun finish() {
        // Hides the keyboard before the window goes away.
        window.decorView.hideSoftKeyboard()
        super.finish()
    }

    override fun createPresenter(): ModifyPresenter = ModifyPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify)
        bindListeners()
        // Runs after bindListeners so the gender row reflects the stored value when the screen
        // opens.
        initGender()
    }

    override fun getTitleText(): String = "编辑资料"

    override fun onResume() {
        super.onResume()
        TrackHelper.trackAppPageView(getTitleText())
        // Reloaded on each resume so the audit label reflects the latest server result after
        // returning to this screen.
        presenter.loadAuditState()
    }
}
