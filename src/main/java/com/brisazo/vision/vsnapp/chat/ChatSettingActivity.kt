/*
 * Shows the chat settings for one other user: avatar, name with remark, and a switch that pins the
 * session to the top. The user arrives as a parcelable extra. The presenter is asked for the top
 * state and fresh user info, and its answers come back through onBlockChanged and
 * onChatUserChanged, which update the held chatUser and redraw. Remark edits happen in
 * RemarkSettingActivity, and the saved result comes back as a ChatUserEvent on the event bus. For
 * that reason the bus is registered in onCreate and released in onDestroy.
 */
package com.brisazo.vision.vsnapp.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.databinding.ActivityChatSettingBinding
import com.brisazo.vision.vsnapp.eventbus.ChatUserEvent
import org.greenrobot.eventbus.Subscribe

/**
 * @desc 聊天设置
 *
 */
class ChatSettingActivity : VisionBaseActivity<ChatSettingPresenter>(), UserView {

    /**
     * The user whose settings are shown. It is set once in onCreate, then changed in place by
     * copyUserInfo and onSaveRemarkSuccess.
     */
    private var chatUser: ChatUser? = null
    private lateinit var binding: ActivityChatSettingBinding

    override fun createPresenter(): ChatSettingPresenter {
        return ChatSettingPresenter(this)
    }

    private fun fetchData() {
        chatUser?.let {
            presenter.fetchTopState(it)
            presenter.fetchUser(it.userId)
        }
    }

    private fun updateRemarkView() {
        chatUser?.run {
            // With no remark, only the remark line is filled. With a remark, the nickname line is
            // also shown beneath it, so the real name stays visible.
            if (remark.isNullOrEmpty()) {
                binding.remark.text = showRemark
                binding.nameText.hide()
            } else {
                binding.remark.text = showRemark
                binding.nameText.show()
                binding.nameText.text = nickName
            }
        }
    }

    private fun updateHeader() {
        chatUser?.run {
            GlideUtils.with(binding.avatar)
                    .load(avatar)
                    .placeholder(R.mipmap.iv_default_head)
                    .into(binding.avatar)
            updateRemarkView()
        }
    }

    /**
     * Copies only avatar, nickname and remark into the held user and keeps its userId, so the
     * userId check in onSaveRemarkSuccess still matches.
     */
    private fun copyUserInfo(user: ChatUser) {
        chatUser?.run {
            avatar = user.avatar
            nickName = user.nickName
            remark = user.remark
        }
    }

    private fun setupListeners() {
        binding.titleBar.setLeftTextAction(View.OnClickListener {
            handleBack()
        })

        binding.superText.apply {
            checkBox.setOnClickListener {
                val isBlock = checkBox.isChecked
                // The box stays disabled until onBlockChanged reports the server result, so
                // repeated taps cannot start a second request while one is pending.
                checkBox.isEnabled = false
                presenter.toggleTop(chatUser, isBlock)
            }
        }
        binding.editRemark.setOnClickListener {
            chatUser?.run {
                startActivity(RemarkSettingActivity.createIntent(this@ChatSettingActivity, this))
            }
        }
    }

    companion object IntentFactory {

        fun createIntent(context: Context, withUser: ChatUser): Intent {
            return Intent(context, ChatSettingActivity::class.java).apply {
                // This key must match the one read in onCreate.
                putExtra("key_with_user", withUser)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        chatUser = intent.getParcelableExtra("key_with_user")
        // Without a user there is nothing to show, so the activity closes before the layout is
        // inflated.
        if (chatUser == null) {
            finish()
            return
        }
        binding = ActivityChatSettingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // The binding is created before registration because the event handler writes to it.
        registerEventBus()
        fetchData()
        setupListeners()
        updateHeader()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe
    fun onSaveRemarkSuccess(event: ChatUserEvent) {
        val user = event.withUser
        chatUser?.run {
            // Events for any other user are ignored.
            if (user.userId != userId) return
            remark = user.remark
            updateRemarkView()
        }
    }

    override fun onBlockChanged(block: Boolean?) {
        // A null state shows as not pinned. Re-enabling the box undoes the disable done on click.
        binding.superText.checkBox.isChecked = block ?: false
        binding.superText.checkBox.isEnabled = true
    }

    override fun onChatUserChanged(user: ChatUser?) {
        user?.run {
            // A null user from the presenter leaves the screen unchanged.
            copyUserInfo(this)
            updateHeader()
        }
    }
}
