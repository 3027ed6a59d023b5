/*
 * Shows the settings screen for one circle. The screen is configured entirely by the author flag,
 * circle id and circle info that newInstance packs into the arguments and onPreCreate reads back.
 * bindViews then shows or hides rows from those values and wires each row to open another activity
 * with the circle id. Leaving goes through a confirmation dialog that asks the presenter to quit.
 * In the PublishView callbacks, hideLoading broadcasts a QuiteCircleEvent and closes the host
 * activity, while showLoading shows a failure toast. showPriceTip toggles a red dot from a count.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleType
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.presenter.CircleSettingPresenter
import com.brisazo.vision.vsnapp.circle.presenter.PublishView
import com.brisazo.vision.vsnapp.eventbus.QuiteCircleEvent
import com.brisazo.vision.vsnapp.support.dialog.ChooseDialog
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.domain.DomainManager
import org.greenrobot.eventbus.EventBus

class CircleSettingFragment : VisionBaseFragment<CircleSettingPresenter>(), PublishView {

    /**
     * True when opened by the circle's author; it decides which rows show and which member screen
     * opens.
     */
    private var fromAuthor: Boolean = false
    /**
     * Stays empty if the arguments carry no id; every launched screen and the presenter get this
     * value unchanged.
     */
    private var circleId: String = ""
    /**
     * Null when not supplied; the privilege checks are then false, so refund instructions hide and
     * logout opens the dialog.
     */
    private var info: CircleInfo? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        arguments?.apply {
            // These keys must match the ones written in newInstance, or the defaults are used
            // instead.
            fromAuthor = getBoolean("key_is_from_circle_author", false)
            circleId = getString("CIRCLE_ID", "")
            info = getParcelable("key_circle_info")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_setting
    }

    override fun createPresenter(): CircleSettingPresenter = CircleSettingPresenter(this)

    override fun showEmpty() {

    }

    /**
     * Shows a quit-failed toast and leaves the screen open.
     */
    override fun showLoading() {
        AppToast.showToast("退出学习班失败")
    }

    override fun showError() {
    }

    /**
     * Tells other subscribers which circle id was left, then closes the host activity.
     */
    override fun hideLoading() {
        EventBus.getDefault().post(QuiteCircleEvent(circleId))
        activity?.finish()
    }

    override fun showContent() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Passes the id read in onPreCreate, so that step must already have run.
        presenter?.setCircleId(circleId)

        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun bindViews(){
        view?.findViewById<FrameLayout>(R.id.tv_back)?.setOnClickListener {
            activity?.finish()
        }
        // Authors never see the logout row; everyone else does.
        view?.findViewById<RelativeLayout>(R.id.layout_login_out)?.setVisible(!fromAuthor)

        if (fromAuthor){
            view?.findViewById<RelativeLayout>(R.id.about_circle_message)?.let { it.show() }
            view?.findViewById<RelativeLayout>(R.id.circle_ask_join)?.let { it.show() }
        }else{
            view?.findViewById<RelativeLayout>(R.id.about_circle_message)?.let { it.hide() }
            view?.findViewById<RelativeLayout>(R.id.circle_ask_join)?.let { it.hide() }
        }

        view?.findViewById<RelativeLayout>(R.id.layout_person)?.setOnClickListener {
            // Authors get the author member screen; others get the plain member list tagged with
            // the setting key.
            if (fromAuthor){
                // Without a host activity the click does nothing.
                val activity = activity?:run{return@setOnClickListener}
                startActivity(Intent(CircleAuthorMembersActivity.createIntent(activity, circleId,info)))
            }else{
                val activity = activity?:run{return@setOnClickListener}
                startActivity(Intent(CircleMembersActivity.newIntent(activity, circleId,"key_setting_member",info)))
            }

        }

        view?.findViewById<RelativeLayout>(R.id.layout_card)?.setOnClickListener {
            val activity = activity?:run{return@setOnClickListener}
            startActivity(CircleCardActivity.createIntent(activity, circleId))
        }

        view?.findViewById<RelativeLayout>(R.id.about_circle_message)?.setOnClickListener {
            val activity = activity ?: run { return@setOnClickListener }
            startActivity(CircleMessageActivity.buildIntent(activity, circleId))
        }

        view?.findViewById<RelativeLayout>(R.id.circle_limit_setting)?.setOnClickListener {
            val activity = activity ?: run { return@setOnClickListener }
            startActivity(CircleLimitActivity.createIntent(activity, circleId))
        }

        view?.findViewById<RelativeLayout>(R.id.circle_ask_join)?.setOnClickListener {
            val activity = activity ?: run { return@setOnClickListener }
            startActivity(CircleApplyActivity.createIntent(activity, circleId))
        }

        view?.findViewById<TextView>(R.id.tv_logout_setting)?.setOnClickListener {
            // Privilege circles can't be left from here; the toast asks the user to contact the
            // host instead.
            if(info?.type == CircleType.PRIVILEGE){
                AppToast.showToast("请联系播主")
            }
            else{
                showExitDialog()
            }
        }

        view?.findViewById<RelativeLayout>(R.id.refund_instructions)?.apply {
            // Refund instructions appear only for privilege circles, so a null info hides them.
            setVisible(info?.type == CircleType.PRIVILEGE)
        }

        view?.findViewById<RelativeLayout>(R.id.refund_instructions)?.apply {
            setOnDelayedClick {
                activity?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    // Opens the refund page on the domain DomainManager resolves for this
                    // endpoint, with a fixed title instead of the page's own.
                    val webViewData = WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.REFUND_INSTRUCTIONS))
                            .title("如何退款")
                            .canShowH5Title(false)
                            .build()

                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    it.startActivity(intent)
                }
            }
        }
    }

    override fun showPriceTip(integer: Int?) {
        // Null or non-positive counts hide the dot: null hides it, 3 shows it, 0 or -5 hide it.
        if (integer == null){
            view?.findViewById<View>(R.id.circle_red_point)?.let {
                it.hide()
            }
        }else if (integer > 0) {
            view?.findViewById<View>(R.id.circle_red_point)?.let {
                it.show()
            }
        } else {
            view?.findViewById<View>(R.id.circle_red_point)?.let {
                it.hide()
            }
        }
    }

    private fun showExitDialog() {
        // requireActivity throws if the fragment is detached when the logout row is clicked.
        val exitDialog = ChooseDialog.Builder(requireActivity())
                .apply {
                    // Paid circles warn that rejoining requires buying again; otherwise the title
                    // is a plain confirmation. A null info puts the text null into the title.
                    setTitle(if (info?.shouldPay == true) "确认退出${info?.title}, 再次加入需重新购买" else "确认退出${info?.title}？")
                    setCancelTextColor(Color.parseColor("#4D97FF"))
                    setConfirmTextColor(Color.parseColor("#666666"))
                    // Only confirming asks the presenter to quit; cancel just closes the dialog.
                    setConfirmButton("确定") { dialog, _ ->
                        presenter?.quitCircle(circleId)
                        dialog.dismiss()
                    }
                    setCancelButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                }.build()

        exitDialog.show()
    }

    companion object {
        /**
         * Fills the arguments that onPreCreate reads; info may be null.
         */
        fun newInstance(fromAuthor: Boolean, circleId: String, info:CircleInfo?): CircleSettingFragment {
            return CircleSettingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("key_is_from_circle_author", fromAuthor)
                    putString("CIRCLE_ID", circleId)
                    putParcelable("key_circle_info",info)
                }

            }
        }
    }
}
