/*
 * Builds an anchor share bill: reads the share link and anchor from fragment arguments, then fills
 * the bill layout with either a poster image or the anchor's profile details, and may fetch a list
 * of fans. onBillViewCreated returns early unless readShareArgument has already stored anchorInfo.
 * The binding kept in binding2 is read later by the network callbacks, showPoster and
 * onBitmapReady, and onDestroyView clears it together with the adapter and the request. At most
 * one fan request starts per view, chosen by isForeignAuthor, and its result goes to showFansClub
 * or showFansAttention, which create the avatar adapter the first time they need it.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.brisazo.data.SimpleUser
import com.brisazo.data.live.FansClub
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.user.AnchorAttentionInfo
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserItemDecoration
import com.brisazo.vision.vsnapp.databinding.FragmentShareBillAnchorBinding
import com.brisazo.vision.vsnapp.ktx.formatCount2SpanWithUnitSize
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.formatLiveForecastTime
import com.brisazo.vision.vsnapp.support.webview.data.Share
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AnchorBillShareFragment : BaseBillShareFragment() {

    /**
     * Set in onBillViewCreated and cleared in onDestroyView; the show methods and onBitmapReady
     * return early while it is null.
     */
    private var binding2: FragmentShareBillAnchorBinding? = null
    private var anchorInfo: AnchorInfo? = null
    private var avatarAdapter: AvatarUserAdapter? = null

    /**
     * One slot is shared by both fan requests, so starting one disposes whichever request is still
     * pending.
     */
    private var disposable: Disposable? = null

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_anchor
    }

    override fun isBillLayoutEnabled(): Boolean {
        return false
    }

    /**
     * A null user still yields an entry, with id, nickname and avatar all null, so the list keeps
     * its size.
     */
    private fun List<AnchorAttentionInfo>.toSimpleUsers(): List<SimpleUser> {
        return this.map { SimpleUser(it.user?.userId, it.user?.nickname, it.user?.avatar) }
    }

    /**
     * Runs at most once per view. Later calls reuse the adapter, so the item decoration is never added
     * twice to the list.
     */
    private fun initFansAdapter() {
        if (avatarAdapter != null) {
            return
        }
        // With no context this returns before an adapter is created, so a later call can try
        // again.
        val context: Context = this@AnchorBillShareFragment.context ?: return
        avatarAdapter = AvatarUserAdapter()

        binding2?.let {
            val listView: RecyclerView = it.featureList ?: return@let
            listView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            listView.addItemDecoration(AvatarUserItemDecoration())
            listView.adapter = avatarAdapter
        }
    }

    private fun loadFansClub() {
        val userId = anchorInfo?.userId ?: return
        disposable?.dispose()
        // The result is observed on the main thread because showFansClub writes to views.
        disposable = HttpApiFactory.instance.relationApi.getFansClubInfo(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<FansClub>() {
                override fun onData(value: Optional<FansClub>) {
                    showFansClub(value.orNull())
                }
            })
    }

    private fun loadFansAttention() {
        val userId = anchorInfo?.userId ?: return
        disposable?.dispose()
        // Passes 0 and 5 with the user id; the returned list goes to showFansAttention.
        disposable = HttpApiFactory.instance.relationApi.getAnchorFans(userId, 0, 5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<AnchorAttentionInfo>>() {
                    override fun onData(value: Optional<List<AnchorAttentionInfo>>) {
                        showFansAttention(value.orNull())
                    }
                })
    }

    private fun showPoster(poster: String) {
        binding2?.run {
            GlideUtils.with(this@AnchorBillShareFragment)
                    .load(poster)
                    .error(R.drawable.global_place_video_vertical)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .into(ivPoster)
        }
    }

    /**
     * Only reached after hasRoomDescription is false, so the latest state shows only with no
     * forecast theme and no room description.
     */
    private fun hasLatestState(info: AnchorInfo): Boolean {
        return if (hasLiveForecast(info)) {
            false
        } else {
            !info.lastestState.isNullOrBlank()
        }
    }

    private fun hasLiveForecast(info: AnchorInfo): Boolean {
        return !info.liveForecastTheme.isNullOrBlank()
    }

    private fun hasRoomDescription(info: AnchorInfo): Boolean {
        return if (hasLiveForecast(info)) {
            false
        } else {
            !info.roomDescription.isNullOrBlank()
        }
    }

    private fun showFansClub(clubInfo: FansClub?) {
        val binding: FragmentShareBillAnchorBinding = binding2 ?: return

        val members: List<SimpleUser>? = clubInfo?.activeMembers
        // A null club or an empty member list leaves the group reset and sets no text.
        if (members.isNullOrEmpty()) {
            binding.fansClubGroup.setVisible()
            return
        }
        val info = anchorInfo ?: return

        binding.fansClubGroup.show()
        // The count shown is the anchor's fans-club count from anchorInfo, not the size of the
        // member list.
        binding.desc.text = info.getFansClubCount().formatCountCapped().formatCount2SpanWithUnitSize()
        binding.descTop.text = "股民已加入TA的粉丝团"

        initFansAdapter()
        // The adapter is reset before loadData, so each result replaces the avatars already shown.
        avatarAdapter?.setReset(true)
        avatarAdapter?.setDefaultAvatar(R.mipmap.iv_default_head)
        avatarAdapter?.loadData(members)
    }

    private fun showFansAttention(attentionInfo: List<AnchorAttentionInfo>?) {
        val binding: FragmentShareBillAnchorBinding = binding2 ?: return
        if (attentionInfo.isNullOrEmpty()) {
            binding.fansClubGroup.setVisible()
            return
        }
        val info = anchorInfo ?: return

        // The caption uses the anchor's total fansCount, while the avatars come from the fetched
        // list.
        val fansCount = info.fansCount
        binding.fansClubGroup.show()
        binding.desc.text = fansCount.formatCountCapped().formatCount2SpanWithUnitSize()
        binding.descTop.text = "股民已成TA的粉丝"

        initFansAdapter()
        avatarAdapter?.setReset(true)
        avatarAdapter?.setDefaultAvatar(R.mipmap.iv_default_head)
        avatarAdapter?.loadData(attentionInfo.toSimpleUsers())
    }

    override fun onBillViewCreated(billLayout: View) {
        val binding = FragmentShareBillAnchorBinding.bind(billLayout)
        binding2 = binding

        val anchor = anchorInfo ?: return
        val poster = anchor.poster
        // A non-blank poster shows only the poster image; the profile fields and the fan request
        // are skipped for this view.
        if (!poster.isNullOrBlank()) {
            binding.contentContainer.setVisible()
            binding.posterContainer.show()
            showPoster(poster)
            return
        }

        binding.contentContainer.show()
        binding.anchorAvatar.bind(anchor.avatar, anchor.vipType ?: 0, false)
        binding.anchorName.text = anchor.nickname

        binding.anchorNumber.text = anchor.description

        var vipCertification = anchor.vipCertification
        val practiceNo = anchor.practiceNo
        // The default label is used only when both fields are blank. If only practiceNo is set,
        // vipCertification stays blank, so the certificate branch below is skipped.
        if (vipCertification.isNullOrBlank() && practiceNo.isNullOrBlank()) {
            vipCertification = "财经自媒体人"
        }
        // setVisible() is called first, so show() runs only when a certification value exists.
        binding.certificateGroup.setVisible()
        if (!vipCertification.isNullOrBlank()) {
            binding.certificateGroup.show()
            binding.tvTextCertificate.text = "认证: $vipCertification"
        }

        // These practice-number views are looked up by id on the root view, not through binding
        // fields.
        binding.root.findViewById<Group>(R.id.group_practice_number).setVisible()
        if (!practiceNo.isNullOrBlank()) {
            binding.root.findViewById<Group>(R.id.group_practice_number).show()
            binding.root.findViewById<TextView>(R.id.practice_number).text = "编号：${practiceNo}"
        }

        binding.forecastContainer.show()
        // Priority is forecast theme, then room description, then latest state. For example, a
        // blank theme, roomDescription "x" and lastestState "y" shows "x" with the notice icon and
        // no time.
        if (hasLiveForecast(anchor)) {
            binding.iconLiveForecast.setImageResource(R.drawable.icon_live_forecast)
            binding.liveForecastTime.show()
            binding.liveForecastTime.text = anchor.liveForecastTime?.formatLiveForecastTime()
            binding.liveForecastTheme.text = anchor.liveForecastTheme
        } else if (hasRoomDescription(anchor)) {
            binding.iconLiveForecast.setImageResource(R.drawable.icon_live_notice)
            binding.liveForecastTime.setVisible()
            binding.liveForecastTheme.text = anchor.roomDescription
        } else if (hasLatestState(anchor)) {
            binding.iconLiveForecast.setImageResource(R.drawable.icon_dynamic_state)
            binding.liveForecastTime.setVisible()
            binding.liveForecastTheme.text = anchor.lastestState
        } else {
            // With none of the three texts, the forecast container gets setVisible() after its
            // earlier show().
            binding.forecastContainer.setVisible()
        }

        binding.fansClubGroup.setVisible()
        // The non-foreign path checks fansCount and the foreign path checks the fans-club count.
        // Each needs at least 10: a count of 9 starts no request and the group stays reset, while
        // 10 starts the load.
        if (!anchor.isForeignAuthor()) {
            val fansCount = anchor.fansCount
            if (fansCount >= 10) {
                // 显示粉丝关注
                loadFansAttention()
            }
        } else {
            val clubCount = anchor.getFansClubCount()
            if (clubCount >= 10) {
                // 显示粉丝团
                loadFansClub()
            }
        }
    }

    override fun readShareArgument() {
        this.setShare(arguments?.getParcelable("share"))
        val share: Share? = this.getShare()
        // Runs only for a non-blank url. A channelId query parameter, read from the application,
        // is added through withParam, and the result is written back into the same Share object.
        if (!share?.url.isNullOrBlank()) {
            val uri = Uri.parse(share?.url)
            val params: Map<String, String> = mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getInstance()))
            this.getShare()?.url = uri.withParam(params).toString()
        }
        // Falls back to false when arguments are missing or the key is absent.
        this.isShareEnabled = arguments?.getBoolean(AnchorBillShareLauncher.getShowShareTipKey(), false) ?: false
        // Must be read here, before onBillViewCreated, which returns early when anchorInfo is
        // null.
        anchorInfo = arguments?.getParcelable(AnchorBillShareLauncher.getAnchorInfoKey())
    }

    override fun setupActions() {
        super.setupActions()
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        val binding = binding2 ?: return
        // Uses the same poster test as onBillViewCreated. The bitmap goes to the QR view of the
        // profile layout, or to the poster background when a poster is shown.
        if (anchorInfo?.poster.isNullOrBlank()) {
            binding.qrCodePoster.setImageBitmap(bitmap)
        } else {
            binding.posterBackground.setImageBitmap(bitmap)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending fan request, then nulls the adapter so initFansAdapter builds a
        // fresh one for the next view.
        disposable?.dispose()
        avatarAdapter = null
        binding2 = null
    }

}
