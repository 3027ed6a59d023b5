/*
 * Builds share payloads from ShareCommonData through createCommonShare, then returns them, posts
 * them on the EventBus or opens a share dialog. postThemeShare runs only on four home screens. It
 * first posts a ShareEvent, then looks through the theme structure for a cover image. The first
 * non-blank image it finds is posted as a NullableTextEvent, and that ends the call.
 * shareAnchorBill and showShare differ only in the launcher they open. Both show a toast on
 * success and pass item clicks to an optional callback.
 */
package com.brisazo.vision.vsnapp.support.share

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.MainTheme
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.eventbus.NullableTextEvent
import com.brisazo.vision.vsnapp.eventbus.ShareEvent
import com.brisazo.vision.vsnapp.home.AlmightyTopicActivity
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity
import com.brisazo.vision.vsnapp.home.ForTeachHomeActivity
import com.brisazo.vision.vsnapp.home.HomeTopicActivity
import com.brisazo.vision.vsnapp.ktx.createCommonShare
import com.brisazo.vision.vsnapp.support.sharesdk.AnchorBillShareLauncher
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import org.greenrobot.eventbus.EventBus

/**
 * The share type is always GROUP_CHAT, and the context comes from the application, not from the
 * caller.
 */
fun buildGroupChatShare(title: String?, subTitle: String?, desc: String?, image: String?): Share {
    val data = ShareCommonData(
        title,
        subTitle,
        desc,
        image,
        ShareType.GROUP_CHAT
    )
    return createCommonShare(data, VisionApplication.from().applicationContext)
}

/**
 * 将分享内容存于event中
 */
fun postThemeShare(activity: FragmentActivity?, data: MainTheme) {
    // A null activity, or any activity type not listed below, posts no events.
    if (activity != null) {
        when (activity) {
            is ChoiceHomeActivity,
            is HomeTopicActivity,
            is ForTeachHomeActivity,
            is AlmightyTopicActivity -> {
                // The text share is posted before the image search, so subscribers receive it even
                // when no image turns up. Its description is always null.
                EventBus.getDefault().post(
                    ShareEvent(
                        Share(
                            data.shareTitle,
                            data.shareSubTitle,
                            null,
                            data.shareIcon
                        )
                    )
                )
                // Order of the search: for each recommendation, its room list and then its video
                // list, then albumList, then albumList2. Only the last item of each list is
                // checked.
                data.structure?.recommendationsV2?.forEach { it ->
                    it.roomList?.run {
                        if (isNotEmpty()) {
                            val lastRecommendationTargetV2 = this.last()
                            // Fallback chain: recommendationImage, then authorCover, then cover.
                            // For example, if recommendationImage is blank and authorCover is
                            // "a.jpg", then "a.jpg" is used.
                            val recommendationImage =
                                if (lastRecommendationTargetV2.recommendationImage.isNullOrBlank())
                                    if (lastRecommendationTargetV2.authorCover.isNullOrBlank())
                                        lastRecommendationTargetV2.cover
                                    else lastRecommendationTargetV2.authorCover
                                else lastRecommendationTargetV2.recommendationImage
                            if (checkImageUrl(recommendationImage))
                                // forEach and run are inline, so this return leaves postThemeShare
                                // itself, not just the lambda. That skips every later list, so at
                                // most one NullableTextEvent is posted.
                                return
                        }
                    }
                    it.videoList?.run {
                        if (isNotEmpty()) {
                            val lastRecommendationSeeV2 = this.last()
                            // If recommendationImage is blank, image is used, even when image is
                            // itself null or blank.
                            val recommendationImage =
                                if (lastRecommendationSeeV2.recommendationImage.isNullOrBlank())
                                    lastRecommendationSeeV2.image
                                else lastRecommendationSeeV2.recommendationImage
                            if (checkImageUrl(recommendationImage))
                                return
                        }
                    }
                }
                // These album lists are reached only when no recommendation gave a non-blank
                // image.
                data.structure?.albumList?.forEach {
                    it.datas?.run {
                        if (isNotEmpty()) {
                            val lastAlbumItem = this.last()
                            if (checkImageUrl(lastAlbumItem.cover)) {
                                return
                            }
                        }
                    }
                }
                data.structure?.albumList2?.forEach {
                    it.datas?.run {
                        if (isNotEmpty()) {
                            val lastAlbumItem = this.last()
                            if (checkImageUrl(lastAlbumItem.cover)) {
                                return
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

}

/**
 * Returns true exactly when it posted the URL. If every candidate is blank, no image event is sent
 * at all.
 */
private fun checkImageUrl(recommendationImage: String?): Boolean {
    if (!recommendationImage.isNullOrBlank()) {
        EventBus.getDefault().post(NullableTextEvent(recommendationImage))
    }
    return !recommendationImage.isNullOrBlank()
}

fun shareAnchorBill(
    context: Context,
    activity: FragmentManager?,
    title: String?,
    subTitle: String?,
    desc: String?,
    image: String?,
    shareType: ShareType,
    info: AnchorInfo?,
    onItemSelected: ((String) -> Unit)?
) {
    // info goes to the launcher unchanged, and the share is built from the caller's context.
    AnchorBillShareLauncher.showAnchorBillShare(
        activity,
        createCommonShare(ShareCommonData(
            title,
            subTitle,
            desc,
            image,
            shareType
        ), context),
        info,
        false,
        object : ShareCallback {
            override fun onItemClick(itemName: String) {
                onItemSelected?.invoke(itemName)
            }

            // Any successful share shows the same toast and ignores the result map.
            override fun onSuccess(result: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }

            // Results reported here are ignored.
            override fun onResult(result: HashMap<String, out Any>) {
            }

        })
}

fun showShare(
    context: Context,
    activity: FragmentManager?,
    title: String?,
    subTitle: String?,
    desc: String?,
    image: String?,
    shareType: ShareType,
    onItemSelected: ((String) -> Unit)? = null
) {
    // Same flow as shareAnchorBill, but it opens the generic share dialog on the given
    // FragmentManager and takes no anchor info.
    activity.showShareDialog(
        createCommonShare(ShareCommonData(
            title,
            subTitle,
            desc,
            image,
            shareType
        ), context)
        , object : ShareCallback {
            override fun onItemClick(itemName: String) {
                onItemSelected?.invoke(itemName)
            }

            override fun onSuccess(result: HashMap<String, Any>?) {
                AppToast.showToast("分享成功")
            }

            override fun onResult(result: HashMap<String, out Any>) {
            }

        })
}
