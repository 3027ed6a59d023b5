/*
 * Builds a shareable poster for one circle, using CircleInfo, on top of BaseBillShareFragment. The
 * companion show() stores a Share, a self-share flag and an optional CircleInfo in the fragment
 * arguments. readShareArgument() restores them and adds a channelId to the share URL.
 * onBillViewCreated() always sets the slogan text, and fills the title, avatar, owner, creation
 * date and description only when a CircleInfo was given. The QR image is set in onBitmapReady()
 * after the base handling runs.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.withParam
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.getFormatString
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CircleBillShareFragment : BaseBillShareFragment() {

    /**
     * Null when show() got no infoBean; in that case the circle fields on the poster are left as
     * the layout defines them.
     */
    private var circleInfo: CircleInfo? = null

    override fun getBillLayoutRes(): Int {
        return R.layout.fragment_share_bill_circle
    }

    override fun onBillViewCreated(billLayout: View) {
        (findCachedView<View>(R.id.tv_two) as TextView).text = getFormatString(
            R.string.share_circle_bill_slogn0,
            R.string.app_name
        )

        // Inside apply, title, avatar, ownerNickname, createdAt and description are read from the
        // CircleInfo.
        circleInfo?.apply {
            // The safe cast skips the assignment when the view is missing or is not a TextView.
            findCachedView<View>(R.id.tv_title)?.let { view ->
                (view as? TextView)?.text = title
            }

            (findCachedView<View>(R.id.anchor_home_head_img) as ImageView).let { imageView ->
                GlideUtils.with2(imageView.context)
                    .load(avatar)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .error(R.drawable.global_place_video_horizontal)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCornersTransformation(
                            DensityUtils.dpToPx(
                                imageView.context,
                                3f
                            ),
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    ).into(imageView)
            }

            // ownerNickname is shown as the author line; a null value shows an empty text.
            findCachedView<View>(R.id.tv_circle_author_title)?.let { view ->
                (view as? TextView)?.text = ownerNickname
            }

            // Keeps the first ten characters of createdAt, e.g. "2020-01-02T10:00" becomes
            // "2020-01-02"; a shorter string is kept whole, and a null value prints "创建于".
            findCachedView<View>(R.id.tv_creat_time)?.let { view ->
                (view as? TextView)?.text =
                    "创建于" + createdAt.orEmpty().take(10)
            }

            findCachedView<View>(R.id.tv_des)?.let { view ->
                (view as? TextView)?.text = description
            }
        }
    }

    override fun readShareArgument() {
        setShare(arguments?.getParcelable(KEY_SHARE))
        //分享链接追加渠道参数
        getShare()?.url?.takeIf { it.isNotBlank() }?.let {
            // A null or blank URL is kept unchanged; any other URL is parsed, given a channelId
            // parameter from ChannelReader through withParam, and stored back on the Share.
            getShare()?.url = Uri.parse(getShare()?.url)
                .withParam(
                    mapOf("channelId" to fc.multi.channel.library.ChannelReader.getChannelId(VisionApplication.getInstance()))
                )
                .toString()
        }
        // false when there are no arguments or the flag was never put.
        isShareEnabled = arguments?.getBoolean(KEY_SHOW_SHARE_TIP, false) ?: false
        circleInfo = arguments?.getParcelable(KEY_CIRCLE_INFO)
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        // The base handling runs first, and then the bitmap is shown in the QR_code view.
        super.onBitmapReady(bitmap)
        (findCachedView<View>(R.id.QR_code) as ImageView).setImageBitmap(bitmap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the fragment's view cache after the base teardown, so a rebuilt view does not
        // reuse stale lookups.
        clearViewCache()
    }

    companion object {
        private const val KEY_SHARE = "share"
        private const val KEY_CIRCLE_INFO = "key_circle_info"
        private const val KEY_SHOW_SHARE_TIP = "share_is_show_share_tip"

        /**
         * Returns at once when the manager or the share is null. infoBean may be null, and the
         * poster then shows only the slogan and the QR code.
         */
        fun show(
            manager: FragmentManager?,
            share: Share?,
            callback: ShareCallback? = null,
            isMySelf: Boolean = false,
            infoBean: CircleInfo? = null
        ) {
            if (manager == null || share == null) return
            // An existing fragment of this class under the class-name tag blocks a second one from
            // being shown.
            if (manager.findFragmentByTag(CircleBillShareFragment::class.java.simpleName) is CircleBillShareFragment) return

            val fragment = CircleBillShareFragment().apply {
                setShareCallback(callback)
                arguments = Bundle().apply {
                    putParcelable(KEY_SHARE, share)
                    putBoolean(KEY_SHOW_SHARE_TIP, isMySelf)
                    putParcelable(KEY_CIRCLE_INFO, infoBean)
                }
            }

            try {
                // An exception thrown by show() is only logged, so the caller is not told that the
                // poster failed to open.
                fragment.show(manager, CircleBillShareFragment::class.java.simpleName)
            } catch (e: Exception) {
                LogUtil.error(e.message, e)
            }
        }
    }
}
