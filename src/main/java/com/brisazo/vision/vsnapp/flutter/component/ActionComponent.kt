/*
 * Turns requests from the Flutter side into native Android actions: dialogs, screens, the app
 * market, a toast, a picture preview, a PDF viewer or an update check. Map arguments are rebuilt
 * into typed models such as CircleDynamic, NewComment, PurchasedData, User, ShortVideo or
 * VisionStock by serializing them with getGson() and parsing the JSON back with a fresh Gson.
 * Handlers that receive a MethodChannel.Result usually complete it from the callback of the dialog
 * they open, so Flutter gets its answer only after the user acts. Most handlers wrap their work in
 * a try block that prints and swallows exceptions.
 */
package com.brisazo.vision.vsnapp.flutter.component

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.pay.PurchasedData
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent
import com.brisazo.flutter.core.component.ActivityAware
import com.brisazo.vision.ktx.getGson
import com.brisazo.vision.ktx.toJsonMap
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.reward.RewardDialogFragment
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.pay.reward.RewardType
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment
import com.brisazo.vision.vsnapp.support.UpdateChecker
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.CommentMoreOptionDialog
import com.brisazo.vision.vsnapp.support.widget.CourseItem
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.startup.comment.CommentSubmitter
import com.brisazo.vision.vsnapp.utils.AppUtil
import io.flutter.plugin.common.MethodChannel

@ServiceFlutterComponent
abstract class ActionComponent : ActivityAware {

    @OnMethodCall
    protected fun appScore() {
        val context = getActivity() ?: return
        AppUtil.openAppMarket(context)
    }

    /**
     * Rebuilds the map as a CircleDynamic and shows it in CommentMoreOptionDialog together with
     * circleId. A null map or activity ends the call silently, and a map that Gson cannot bind is
     * caught and printed.
     */
    @OnMethodCall
    protected fun showCircleDynamicMoreOptionDialog(data: Map<String, Any>?, circleId: String?) {
        try {
            val context = getActivity() ?: return
            data ?: return
            val gson = Gson()
            // The map goes to JSON and back so Gson can bind nested maps and lists to the model's
            // typed fields.
            val realData = gson.fromJson(
                getGson().toJson(data),
                CircleDynamic::class.java
            )
            CommentMoreOptionDialog(context, circleId).also {
                it.setData(realData)
            }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same dialog as the handler above, but passes a NewComment and no circle id, so
     * setData receives a comment instead of a dynamic.
     */
    @OnMethodCall
    protected fun showCircleDynamicCommentMoreOptionDialog(data: Map<String, Any>?) {
        try {
            val context = getActivity() ?: return
            data ?: return
            val gson = Gson()
            val realData = gson.fromJson(
                getGson().toJson(data),
                NewComment::class.java
            )
            CommentMoreOptionDialog(context, null).also {
                it.setData(realData)
            }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result is answered by the reward dialog callback, or with null on the bind-phone path or
     * a blank userId; on an exception, result is never completed.
     */
    @OnMethodCall
    protected fun showCircleDynamicPayDialog(data: Map<String, Any>?, result: MethodChannel.Result) {
        try {
            val context = getActivity() as? FragmentActivity ?: return
            data ?: return
            val gson = Gson()
            val realData = gson.fromJson(
                getGson().toJson(data),
                CircleDynamic::class.java
            )
            // Phone binding is checked before the author. A user without an original phone is sent
            // to the bind-phone login and Flutter gets null at once, even for a valid dynamic.
            if (!UserHelper.hasOriginalPhone()) {
                BindPhoneLoginUtil.showLogin(context)
                result.success(null)
            } else if (!realData.userId.isNullOrBlank()) {
                // The result is completed with whatever value the reward dialog passes to its
                // callback. The fragment is tagged with its own class name.
                RewardDialogFragment.create(realData) {
                    result.success(it)
                }.show(context.supportFragmentManager, RewardDialogFragment::class.java.name)
            } else {
                result.success(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts the purchase map to PurchasedData, wraps it as a CourseItem and shows the
     * activation dialog. The dialog's callback value is sent back to Flutter through toJsonMap.
     */
    @OnMethodCall
    protected fun activateCSCourse(data: Map<String, Any>, result: MethodChannel.Result) {
        val context = getActivity() ?: return
        try {
            val gson = Gson()
            val realData = gson.fromJson(
                getGson().toJson(data),
                PurchasedData::class.java
            )
            DialogHelper.showActivateCourse(context, null, CourseItem.fromPurchased(realData)) {
                result.success(toJsonMap(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnMethodCall
    protected fun showCircleCommentDialog(
        data: Map<String, Any>?, circleId: String? = null, expertId: String? = null,
        keywords: List<String>? = null, result: MethodChannel.Result
    ) {
        try {
            val context = getActivity() as? FragmentActivity ?: return
            // A null map falls back to NewComment(-1), so the keyboard still gets a comment
            // object. Its id later becomes the second id passed to submitComment.
            val comment = data?.let {
                val gson = Gson()
                gson.fromJson(
                    getGson().toJson(data),
                    NewComment::class.java
                )
            } ?: NewComment(-1)

            // The login check comes after parsing, so a map that fails to parse throws into the
            // catch before any login prompt. A logged-out user gets the login screen and a null
            // result.
            if (!BindPhoneLoginUtil.isLoggedIn()) {
                BindPhoneLoginUtil.showLogin(context)
                result.success(null)
                return
            }

            val listener = object : DialogListener {
                override fun onSubmit(
                    content: String,
                    localPath: String,
                    fromReply: Boolean,
                    extras: HashMap<String, String>?
                ) {
                    // A missing or non-numeric circleId becomes 0. For example, "123" gives 123
                    // and "abc" gives 0.
                    val target = circleId?.toLongOrNull() ?: 0
                    CommentSubmitter.submitComment(
                        context,
                        target,
                        comment.id.toLong(),
                        content,
                        localPath,
                        extras
                    ) {
                        // Flutter is answered only when the submitter calls back after a
                        // submission. The submitter's value is converted with toJsonMap.
                        result.success(toJsonMap(it))
                    }
                }
            }

            // keywords is passed only if the list really is an ArrayList; any other List type
            // arrives as null. The positional flags, the fixed label string and expertId are
            // handed to KeyBoardV2Fragment unchanged.
            KeyBoardV2Fragment.show(
                context.supportFragmentManager,
                comment,
                listener,
                keywords as? ArrayList<String>,
                false,
                "圈子动态信息流",
                true,
                true,
                expertId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The activity is cast to FragmentActivity without a check, and a failed cast lands in the
     * catch and is printed. rewardType is mapped through RewardType.fromType, and Flutter receives
     * the name of the value the gift dialog returns.
     */
    @OnMethodCall
    protected fun rewardGift(
        user: Map<String, Any>,
        rewardType: Int,
        rewardId: Int,
        result: MethodChannel.Result
    ) {
        val context = getActivity()
        if (context != null) {
            try {
                val gson = Gson()
                val realData = gson.fromJson(
                    getGson().toJson(user),
                    User::class.java
                )
                RewardGiftDialog.show(
                    context as FragmentActivity,
                    realData,
                    RewardType.fromType(rewardType),
                    rewardId
                ) {
                    result.success(it.name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @OnMethodCall
    protected fun showToast(message: String) {
        AppToast.showToast(message)
    }

    /**
     * Parses the map as VisionStock and navigates to its detail page through VisionNavigator.
     */
    @OnMethodCall
    protected fun gotoStockDetail(data: Map<String, Any>?) {
        val context = getActivity() ?: return
        data ?: return

        try {
            val gson = Gson()
            val realData = gson.fromJson(
                getGson().toJson(data),
                VisionStock::class.java
            )
            VisionNavigator.navigateToVisionStock(context, realData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnMethodCall
    protected fun openCircleVideo(data: Map<String, Any>?, circleId: String? = null, dynamicId: String? = null) {
        data ?: return
        try {
            val gson = Gson()
            val realData = gson.fromJson(getGson().toJson(data), ShortVideo::class.java)
            // A null video id becomes 0 here.
            val startNode = SeamLessPlay(true, 0, 0, videoId = realData.id ?: 0);
            val params = FullScreenVideoFactory.createCircleParams(
                realData,
                realData.author?.userId,
                circleId,
                dynamicId
            );
            // The feed cache is seeded with just this one video before the immersive screen is
            // started.
            VideoFeedLoader.storeCache(listOf(realData), 1)
            startNode.isMixedMode = true
            startImmersiveVideoWithDefaults(getActivity(), params, startNode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnMethodCall
    protected fun checkUpdate() {
        UpdateChecker.checkUpdate(true)
    }

    /**
     * The url list and index are handed to MultiPictureDialog as they are, nulls included.
     */
    @OnMethodCall
    protected fun previewPicture(url: List<String>?, index: Int?) {
        val context = getActivity() ?: return
        MultiPictureDialog(context).showImageUrls(url, index)
    }

    /**
     * path and name go unchanged into PDFActivity's intent, which is started from the current
     * activity.
     */
    @OnMethodCall
    protected fun openPDF(path: String?, name: String?) {
        val context = getActivity() ?: return
        val intent = PDFActivity.createIntent(context, path, name)
        context.startActivity(intent)
    }
}
