package com.brisazo.vision.vsnapp.me.adapter

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.ktx.findFragmentActivity
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.databinding.ItemMineMoreServiceBinding
import com.brisazo.vision.vsnapp.ktx.gotoMyPrize
import com.brisazo.vision.vsnapp.ktx.gotoVipStrategy
import com.brisazo.vision.vsnapp.me.FeedbackActivity
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.fansclub.MyFansClubActivity
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.setting.SettingActivity
import com.brisazo.vision.vsnapp.me.subMine.subscribe.MineSubActivity
import com.brisazo.vision.vsnapp.me.subMine.tracking.MineEventTracker
import com.brisazo.vision.vsnapp.startup.AppRouter
import com.brisazo.vision.vsnapp.utils.RedDotHelper
import com.brisazo.vision.vsnapp.utils.RedDotType

/**
 * @describe：服务帮助的View持有者
 */
class MoreServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding = ItemMineMoreServiceBinding.bind(view)
    private val pageName = "用户中心"

    private var serviceItem: ServiceItem? = null

    init {
        // serviceItem is null until the first bind, so a click before then does nothing.
        binding.item.setDebounceClickListener {
            serviceItem?.let {
                when (it.type) {
                    ServiceType.CIRCLE -> {
                        openCircle()
                    }
                    ServiceType.FANS_CLUB -> {
                        loginThenOpenFansClub()
                    }
                    ServiceType.FEED_BACK -> {
                        openFeedback()
                    }
                    ServiceType.PRIZE -> {
                        openPrizePage()
                    }
                    ServiceType.SETTING -> {
                        openSettings()
                    }
                    ServiceType.SUBSCRIBE -> openSubscribe()
                    ServiceType.VIP_STRATEGY -> openVipStrategy()
                }
            }
        }
    }

    private fun isLoggedIn(): Boolean = UserHelper.isLoginUser2()

    /**
     * The fans club opens only after login succeeds; with no FragmentActivity in the context the
     * click is ignored.
     */
    private fun loginThenOpenFansClub() {
        itemView.findFragmentActivity()?.let { fragmentActivity ->
            LoginHelper.ensureLoginClick(fragmentActivity) {
                openFansClub()
            }
        }
    }

    private fun openCircle() {
        itemView.findActivity()?.let {
            MineEventTracker.trackCircleClick(pageName)
            AppRouter.openMyCircle(it)
        }
    }

    private fun openFansClub() {
        itemView.findActivity()?.let {
            val intent = Intent(it, MyFansClubActivity::class.java)
            it.startActivity(intent)
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("我的粉丝团")
                setTitle(pageName)
                track()
            }
        }
    }

    private fun openFeedback() {
        itemView.findFragmentActivity()?.let {
            val intent = Intent(it, FeedbackActivity::class.java)
            it.startActivity(intent)
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("点击在线反馈")
                setTitle(pageName)
                track()
            }
        }
    }

    /**
     * The prize red dot is cleared only after login succeeds, but the click event is reported
     * right away, even if login is cancelled.
     */
    private fun openPrizePage() {
        itemView.findFragmentActivity()?.let { fragmentActivity ->
            LoginHelper.ensureLoginClick(fragmentActivity) {
                RedDotHelper.setRedDot(RedDotType.PRIZE, false, true)
                gotoMyPrize(fragmentActivity)
            }
            SensorsDataHelper.EventBuilder("NativeAppClick").apply {
                setEventName("点击我的奖品")
                setTitle(pageName)
                track()
            }
        }
    }

    private fun openSettings() {
        itemView.findActivity()?.let {
            val intent = Intent(it, SettingActivity::class.java)
            it.startActivity(intent)
            TrackHelper.trackNativeAppClick(pageName, "设置")
        }
    }

    /**
     * The click is reported before the login check, so it counts even when the user does not log
     * in.
     */
    private fun openSubscribe() {
        itemView.findFragmentActivity()?.let { activity ->
            MineEventTracker.trackSubscribeClick("用户中心")
            LoginHelper.ensureLoginClick(activity) {
                activity.startActivity(Intent(activity, MineSubActivity::class.java))
            }
        }
    }

    /**
     * Unlike the other login-gated items, this checks login state directly and shows the login
     * dialog without opening the page afterwards; the click is reported only when logged in.
     */
    private fun openVipStrategy() {
        itemView.findFragmentActivity()?.let { activity ->
            if (isLoggedIn()) {
                gotoVipStrategy(activity)
                trackVipStrategyClick()
            } else {
                LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
            }
        }
    }

    private fun trackVipStrategyClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("点击VIP策略")
            setTitle(pageName)
            track()
        }
    }

    fun bindData(item: ServiceItem) {
        this.serviceItem = item
        binding.item.setTitle(item.iconTitle)
        binding.item.setIconText(item.iconText)
        // Applies the dot from the bound item so a recycled holder never shows the previous item's
        // dot.
        refreshRedPoint()
    }

    fun refreshRedPoint() {
        serviceItem?.let {
            binding.item.setRedPointVisible(it.redPoint)
        }
    }
}
