/*
 * Shows a group chat's settings screen, built from the room and login objects passed in the
 * launching Intent. Each switch change goes to the presenter, which answers through view callbacks
 * such as setTopState and setPushState. onCreate must read the extras first; if either is missing,
 * the screen closes before any view or presenter call. Toggling top or push disables that checkbox
 * until its callback re-enables it. While the activity is alive, StatusEvent posts from EventBus
 * can also change the mute switch.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.allen.library.SuperTextView
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.PushState
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.chat.groupchat.member.GroupChatMemberActivity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatSensorsTracker
import com.brisazo.vision.vsnapp.dialog.ActionMenuDialog
import com.brisazo.vision.vsnapp.eventbus.StatusEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.support.widget.SettingItemView
import com.belromex.appframework.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GroupChatSettingActivity : VisionBaseActivity<GroupChatSettingPresenter>(), GroupChatSettingView {


    private var roomInfo: GroupChatRoomInfo? = null
    private var chatLogin: GroupChatLogin? = null
    override val groupId
        get() = roomInfo?.id

    override fun getTitleText(): String = "群聊设置"


    private val loginRoomId
        get() = chatLogin?.roomId


    private val loginUser
        get() = chatLogin?.user


    override fun createPresenter(): GroupChatSettingPresenter {
        return GroupChatSettingPresenter(this)
    }


    /**
     * A null state is shown as unchecked, and re-enabling the box ends the lock set by its click
     * handler before the request.
     */
    override fun setTopState(state: Boolean?) {
        findViewById<SuperTextView>(R.id.stv_is_top).checkBox.isChecked = state ?: false
        findViewById<SuperTextView>(R.id.stv_is_top).checkBox.isEnabled = true
    }

    override fun showToast(message: String?) {
        showErrorToast(message)
    }

    /**
     * Only a dismissal of this screen's group acts. The incoming String is compared with groupId's
     * string form. A GroupChatIdentity is posted only when the login room id is present, and the
     * screen closes either way.
     */
    override fun onGroupDismissed(groupId: String?) {
        if (groupId != null && groupId == this.groupId?.toString()) {
            loginRoomId?.let {
                EventBus.getDefault().post(GroupChatIdentity(it, groupId))
            }
            finish()
        }
    }

    /**
     * These keys must match the ones written in createIntent.
     */
    private fun readIntentExtras() {
        roomInfo = intent.getParcelableExtra("key_room_info")
        chatLogin = intent.getParcelableExtra("key_chat_login_info")
    }

    /**
     * Built on the first quit tap and reused afterwards; onDestroy dismisses it and clears the
     * reference.
     */
    private var menuDialog: ActionMenuDialog? = null


    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener {
            handleBack()
        })


        findViewById<SettingItemView>(R.id.siv_announcement).apply {
            throttleClick(300L) {
                GroupChatSensorsTracker.trackClickGroupNotice(
                    titleText,
                    roomInfo
                )
                startActivity(GroupChatNoticeListActivity.createIntent(this@GroupChatSettingActivity, groupId?.toString(), roomInfo?.sourceId))
            }
        }

        // By the time the click listener runs, the checkbox has already toggled, so isChecked is
        // the newly chosen value. The box stays disabled until setPushState re-enables it.
        findViewById<SuperTextView>(R.id.stv_live_play_switch).checkBox.setOnClickListener {
            findViewById<SuperTextView>(R.id.stv_live_play_switch).apply {
                presenter.updatePushState(
                    PushState(
                        groupId,
                        checkBox.isChecked
                    )
                )
                checkBox.isEnabled = false
            }
        }

        // Opens the member list only when both the login user and the room info are present;
        // otherwise the tap does nothing.
        findViewById<SettingItemView>(R.id.siv_chat_members).apply {
            throttleClick(300L) {
                loginUser?.let { user ->
                    roomInfo?.let {
                        startActivity(
                            GroupChatMemberActivity.createIntent(
                                this@GroupChatSettingActivity,
                                user,
                                it
                            )
                        )
                    }
                }
            }
        }

        findViewById<SuperTextView>(R.id.stv_mute_user).apply {
            // Only teachers see the mute-all switch. Its starting value is roomInfo.muteAll, or
            // false when that is null.
            setVisible(this, loginUser?.isTeacher() == true)
            updateMuteSwitch(roomInfo?.muteAll ?: false)
        }
        // This switch is not disabled while its request runs. It is reset through updateMuteSwitch
        // when a matching StatusEvent arrives.
        findViewById<SuperTextView>(R.id.stv_mute_user).checkBox.setOnClickListener {
            findViewById<SuperTextView>(R.id.stv_mute_user).checkBox.isChecked.let {
                presenter.muteGroupChat(roomInfo?.id, it)
            }
        }


        findViewById<TextView>(R.id.tv_quit_group_chat).setOnClickListener {
            showMenuDialog()
        }

        // The quit button is visible exactly when the mute switch is hidden, so teachers cannot
        // leave from here.
        setVisible(findViewById<TextView>(R.id.tv_quit_group_chat), loginUser?.isTeacher() != true)

        findViewById<SuperTextView>(R.id.stv_is_top).checkBox.setOnClickListener {

            // The state is read before the groupId check. With no groupId, the box stays toggled
            // on screen but nothing is sent and it is never locked.
            val isChecked = findViewById<SuperTextView>(R.id.stv_is_top).checkBox.isChecked
            groupId?.let {
                findViewById<SuperTextView>(R.id.stv_is_top).checkBox.isEnabled = false
                presenter.toggleTop(it, isChecked, loginRoomId)
            }

        }

    }

    /**
     * Does nothing when roomInfo is null. The item listener is reattached on every show, so the
     * reused dialog always quits the current room.
     */
    private fun showMenuDialog() {
        roomInfo?.apply {
            if (menuDialog == null) {
                menuDialog = ActionMenuDialog(this@GroupChatSettingActivity)
                menuDialog?.titleView?.maxWidth =
                    DensityUtils.dp2px(this@GroupChatSettingActivity, 100f)
            }
            menuDialog?.title = title
            menuDialog?.setOnItemClickListener {
                GroupChatSensorsTracker.trackLeaveGroup(titleText)
                presenter.quitGroupChat(this@apply.id.toString())
            }
            menuDialog?.show()
        }

    }

    /**
     * Sent on every onResume, so returning to this screen records another page view with the room
     * id and its owner.
     */
    private fun trackPageView() {
        SensorsDataHelper.EventBuilder(
            "AppPageView"
        ).apply {
            setEventName(titleText)
            setTitle(titleText)
            put("chatroomid", roomInfo?.id)
            put("authorUserId", roomInfo?.belongTo)
        }.track3()
    }


    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    private fun updateMuteSwitch(muted: Boolean) {
        findViewById<SuperTextView>(R.id.stv_mute_user).checkBox.isEnabled = true
        findViewById<SuperTextView>(R.id.stv_mute_user).checkBox.isChecked = muted
    }

    @Subscribe
    fun onMuteStateChanged(event: StatusEvent) {
        // On a match, the stored roomInfo is updated before the switch is refreshed, so later
        // reads of muteAll agree with what is shown.
        if (event.code == groupId) {
            roomInfo?.muteAll = event.enabled
            updateMuteSwitch(roomInfo?.muteAll ?: false)
        }
    }

    /**
     * Push state is requested without any id, while top state uses groupId. The results arrive
     * through setPushState and setTopState.
     */
    private fun loadData() {
        presenter.loadPushState()
        presenter.loadTopState(groupId)
    }

    companion object {
        /**
         * Either argument may be null here, but onCreate closes the screen if either reads back as
         * null.
         */
        fun createIntent(context: Context, login: GroupChatLogin?, roomInfo: GroupChatRoomInfo?): Intent {
            return Intent(context, GroupChatSettingActivity::class.java).apply {
                putExtra("key_chat_login_info", login)
                putExtra("key_room_info", roomInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        // The check runs before setContentView, so with missing extras no view lookup, presenter
        // load or EventBus registration takes place.
        if (roomInfo == null || chatLogin == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_group_chat_setting)
        initViews()
        loadData()
        // Registration comes after the initial loads, and onDestroy unregisters, so events are
        // handled only between those two points.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
        menuDialog?.dismiss()
        menuDialog = null
    }

    /**
     * A null state changes nothing. A null allowMsgPush is shown as push allowed.
     */
    override fun setPushState(state: PushState?) {
        state?.let {
            findViewById<SuperTextView>(R.id.stv_live_play_switch).checkBox.isEnabled = true
            findViewById<SuperTextView>(R.id.stv_live_play_switch).checkBox.isChecked =
                it.allowMsgPush ?: true
        }
    }
}
