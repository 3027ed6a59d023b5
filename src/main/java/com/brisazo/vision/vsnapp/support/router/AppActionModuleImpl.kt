/*
 * Exposes app-side actions to router callers: following authors, subscribing, guide dialogs,
 * market ads, toasts and daily tasks. Each `@Export` method hands its work to an app helper such
 * as SocialActions, GuideDialogHelper, DialogHelper, AppToast or DailyTaskUtil. The instance
 * registers itself on the default EventBus when it is built. That registration lets a
 * FollowAuthorEvent posted by followAuthor come back to onFollowAuthorEvent on the main thread,
 * which relays it to other modules through Router.broadcast.
 */
package com.brisazo.vision.vsnapp.support.router

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.brisazo.data.advertise.Advertisement
import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.router.core.Router
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.ktx.showResErrorToast
import com.brisazo.vision.vsnapp.support.helper.GuideDialogHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.brisazo.vision.vsnapp.viewmodels.AdvertiseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Module
open class AppActionModuleImpl {

    /**
     * Registration must happen at construction because onFollowAuthorEvent only receives events
     * while this instance is registered. Without it, follow changes would never reach
     * Router.broadcast.
     */
    init {
        EventBus.getDefault().register(this)
    }

    @Export
    fun followAuthor(activity: FragmentActivity, userId: String, isFollow: Boolean) {
        // The lambda given to SocialActions.followUser shows a toast chosen by isFollow and then
        // posts the event. It does not check the result itself.
        SocialActions.followUser(userId, isFollow, {
            if (isFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            // This class's own subscriber picks up the event, so posting here is what triggers the
            // router broadcast.
            EventBus.getDefault().post(FollowAuthorEvent(isFollow, userId))

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorEvent(event: FollowAuthorEvent) {
        // Other modules receive the event under the key "FollowAuthorEvent" as a map with "userId"
        // and "followed" entries taken from the event.
        Router.broadcast("FollowAuthorEvent", mapOf("userId" to event.userId, "followed" to event.followed))
    }

    @Export
    fun openPageByType(activity: FragmentActivity, type: String, destViewLocation: IntArray) {
        // Only two type strings are handled and any other value does nothing. destViewLocation is
        // passed on only for the home guide.
        when (type) {
            "xuanGuHome" -> GuideDialogHelper.showHomeGuide(activity, destViewLocation)
            "xuguGuModuleDetail" -> GuideDialogHelper.showDetailGuide(activity)
        }
    }

    @Export
    fun toggleSubscribe(activity: FragmentActivity, id: Int, isSub: Boolean) {
        SocialActions.toggleSubscribe(activity, listOf(id), isSub, {
            if (isSub) {
                AppToast.showToast("订阅成功")
            } else {
                AppToast.showToast("取消订阅")
            }
        })
    }

    @Export
    fun getAdvertiseLiveData(fragment: Fragment): MutableLiveData<*> {
        // viewModels returns a Lazy bound to the fragment. Reading value creates or reuses that
        // fragment's AdvertiseViewModel, so repeated calls on one fragment share one view model.
        val ld = fragment.viewModels<AdvertiseViewModel>()
        ld.value.loadMarketAd()
        return ld.value.marketAd
    }

    @Export
    fun showAdvertisement(activity: FragmentActivity, pageName: String, data: Advertisement, adPos: Int) {
        // The adPos value is matched against AdSlot codes. If no slot has that code, find yields
        // null and no dialog is shown.
        AdSlot.values().find { it.code == adPos }?.let {
            DialogHelper.showAd(activity, pageName, data, it)
        }
    }

    @Export
    fun showToastMessage(context: Context, text: String?, duration: Int) {
        // Both of these methods route through the error-toast extensions on Context rather than
        // AppToast.
        context.showErrorToast(text)
    }

    @Export
    fun showToastResource(context: Context, @StringRes res: Int?, duration: Int) {
        context.showResErrorToast(res)
    }

    @Export
    fun showToastResId(context: Context, @StringRes res: Int?, duration: Int) {
        // A null resource id shows nothing, and the same holds for null text in showToastText.
        res?.let {
            AppToast.showToastRes(it)
        }
    }

    @Export
    fun showToastText(context: Context, text: String?, duration: Int) {
        text?.let {
            AppToast.showToast(it)
        }
    }

    @Export
    fun startTask(taskType: String) {
        DailyTaskUtil.completeTaskNamed(taskType)
    }

    @Export
    fun stopTask(taskType: String) {
        DailyTaskUtil.stopTaskNamed(taskType)
    }
}
