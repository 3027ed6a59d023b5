/*
 * Shows a share sheet for a group chat room: `show` packs a `Share` and the room info into
 * fragment arguments, and `readShareArgument` reads them back. While reading, it also adds a
 * channelId query parameter to the share URL. `onBillViewCreated` then fills the bill layout with
 * the room's title, owner, creation date, description and up to four avatars. `onBitmapReady` puts
 * the bitmap passed in by the base class into the icon view.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.FragmentShareGroupChatBinding
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class GroupChatBillShareFragment : BaseBillShareFragment() {

    companion object {
        fun show(manager: FragmentManager?, share: Share?, info: GroupChatRoomInfo?, onItemSelected: ((String) -> Unit)?) {
            // Without a manager or a share there is nothing to show, so the call quietly does
            // nothing.
            if (manager == null || share == null) return
            val preFragment = manager.findFragmentByTag(GroupChatBillShareFragment::class.java.simpleName)
            // A dialog already attached under the same tag blocks a second one, so repeated taps
            // open only one sheet.
            if (preFragment is GroupChatBillShareFragment) return
            val newFragment = GroupChatBillShareFragment()
            // The lambda is wrapped in an adapter, so the caller only gets item names, while a
            // success always shows a fixed toast.
            newFragment.setShareCallback(ShareCallbackAdapter(onItemSelected))
            val bundle = Bundle()
            bundle.putParcelable("share", share)
            bundle.putParcelable("key_room_info", info)
            newFragment.arguments = bundle
            // Any exception thrown while showing the dialog is logged and swallowed instead of
            // reaching the caller.
            try {
                newFragment.show(manager, GroupChatBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.logException(e.message, e)
            }
        }


        private class ShareCallbackAdapter(private val callback: ((String) -> Unit)?) :ShareCallback{
            override fun onItemClick(itemName: String) {
                callback?.invoke(itemName)
            }

            override fun onSuccess(result: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }
        }
    }

    private fun loadAvatar(view:ImageView,url:String){
        GlideUtils.with(view)
                .load(url)
                .placeholder(R.drawable.icon_group_chat_avatar)
                .centerCrop()
                .into(view)
    }

    private fun bindAvatars(info: GroupChatRoomInfo) {
        // At most the first four avatars are kept; a null list becomes empty.
        val list:MutableList<String> = info.avatars?.take(4)?.toMutableList()?: mutableListOf()
        // pad to four entries so every avatar slot gets a url
        if(list.size < 4){
            // Padding with empty strings makes indices 0 to 3 always valid. For example, two
            // avatars become [a, b, "", ""], so list[3] cannot throw.
            val count = 4 - list.size
            repeat(count ){
                list.add("")
            }
        }
        with(binding.userAvatar){
            loadAvatar(avatar0, list[0])
            loadAvatar(avatar1, list[1])
            loadAvatar(avatar2, list[2])
            loadAvatar(avatar3, list[3])
        }
    }

    /**
     * Set in `onBillViewCreated`; any earlier access fails because it is lateinit.
     */
    private lateinit var binding: FragmentShareGroupChatBinding

    /**
     * Stays null unless `readShareArgument` has run before `onBillViewCreated`; if null, the
     * room-specific texts and avatars are skipped.
     */
    private var roomInfo: GroupChatRoomInfo? = null

    override fun getBillLayoutRes(): Int = R.layout.fragment_share_group_chat

    override fun onBillViewCreated(billLayout: View) {
        binding = FragmentShareGroupChatBinding.bind(billLayout)
        val context = VisionApplication.getInstance().applicationContext
        // A radius of half the avatar size rounds the container into a circle; for example, a 96px
        // dimension gives a radius of 48f.
        binding.userAvatar.root.radius = (context.resources.getDimensionPixelSize(R.dimen.share_group_chat_avatar_size) / 2).toFloat()
        binding.fourthText.text = getFormatString(R.string.share_circle_bill_slogn0, R.string.app_name)
        roomInfo?.let { info ->
            binding.fifthText?.text = info.title
            bindAvatars(info)
            binding.firstText?.text = info.belongToUser?.nickname
            // The timestamp is parsed with Joda's default parser, moved to the Asia/Shanghai zone
            // and cut to a date. An instant at 20:00 UTC therefore shows the next calendar day. A
            // null or empty value gives an empty date.
            val birthday = if (info.createdAt.isNullOrEmpty()) "" else DateTime.parse(info.createdAt).withZone(DateTimeZone.forID("Asia/Shanghai")).toString("yyyy-MM-dd")
            binding.secondText?.text = "创建于$birthday"
            binding.thirdText?.text = info.description
        }
        binding.sixthText.text = "群聊可在APP“我的”中查看"

        binding.circleMasterImage.setImageResource(R.drawable.img_group_owner)
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable("share"))
        // append the channel id to the share link
        getShare()?.run {
            // Blank URLs are left as they are, so no bare "?channelId=" link is built.
            if (!url.isNullOrBlank()) {
                val urlUri = Uri.parse(getShare()?.url)
                getShare()?.url = urlUri.withParam(mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getInstance()))).toString()
            }
        }
        roomInfo = arguments?.getParcelable("key_room_info")
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        super.onBitmapReady(bitmap)
        binding.iconImage.setImageBitmap(bitmap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
