/*
 * Bottom dialog where the user picks one of two pay channels, WeChat or Alipay, sees the amount
 * and confirms. The companion launcher removes any earlier instance under the same tag, stores the
 * listener, coin and amount in fields, then shows the new dialog at once. onViewCreated then calls
 * setupViews, which reads those fields and wires the clicks. The chosen channel key lives in
 * payType, and each change to it is followed by updateRadioStates so the two radio images stay in
 * step.
 */
package com.brisazo.vision.vsnapp.pay.widght

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.allen.library.shape.ShapeTextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.pay.GrainCoin
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.belromex.logutil.LogUtil

/**
 *支付渠道选择弹框
 */
@NBSInstrumented
class PayChannelDialog : DialogFragment() {

    private val height = DensityUtils.dp2px(VisionApplication.getInstance(), 396f)


    /**
     * Fallback source for the shown amount, used only when amount is null.
     */
    private var coin: GrainCoin? = null

    /**
     * Takes priority over coin for the shown text and is passed unchanged, possibly null, to
     * confirmPay.
     */
    private var amount: Int? = null

    /**
     * Defaults to the WeChat key, so WeChat appears selected when the dialog opens.
     */
    private var payType: String = PayChannel.getWechatKey()

    private var listener: PayConfirmListener? = null

    private fun setupViews() {
        updateRadioStates(payType)
        // Example: amount 30 shows the formatted 30 even if coin has an amount. With amount null
        // the coin's amount is shown, and with both null the text is set to null.
        requireView().findViewById<TextView>(R.id.tv_pay_amount).text = if (amount != null) {
            amount?.formatCountCapped(2)
        } else {
            coin?.amount?.formatDoubleScaled(2)
        }

        requireView().findViewById<RelativeLayout>(R.id.wechat_layout).setOnClickListener {
            payType = PayChannel.getWechatKey()
            updateRadioStates(payType)
        }
        requireView().findViewById<RelativeLayout>(R.id.ali_pay_layout).setOnClickListener {
            payType = PayChannel.getAliKey()
            updateRadioStates(payType)
        }
        requireView().findViewById<IconFontView>(R.id.tv_pay_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The listener gets the selected key and the amount, never the coin, before the dialog
        // closes.
        requireView().findViewById<ShapeTextView>(R.id.tv_commit).clickWithTrigger {
            listener?.confirmPay(payType, amount)
            dismissAllowingStateLoss()
        }

    }

    /**
     * Any key other than the WeChat key marks Alipay as selected, and exactly one image gets the
     * focus drawable.
     */
    private fun updateRadioStates(payType: String) {
        if (payType == PayChannel.getWechatKey()) {
            requireView().findViewById<ImageView>(R.id.iv_wechat_radio_status).setImageResource(R.mipmap.radio_global_focus)
            requireView().findViewById<ImageView>(R.id.iv_ali_radio_status).setImageResource(R.mipmap.radio_global_nomal)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_wechat_radio_status).setImageResource(R.mipmap.radio_global_nomal)
            requireView().findViewById<ImageView>(R.id.iv_ali_radio_status).setImageResource(R.mipmap.radio_global_focus)
        }
    }

    companion object PayChannelDialogLauncher {
        fun show(fragmentManager: FragmentManager, grainCoin: GrainCoin, listener: PayConfirmListener, amount: Int?) {
            val oldDialog =
                fragmentManager.findFragmentByTag(PayChannelDialog::class.java.simpleName) as? PayChannelDialog
            oldDialog?.dismissAllowingStateLoss()
            val payDialog = PayChannelDialog()
            payDialog.listener = listener
            payDialog.coin = grainCoin
            payDialog.amount = amount
            // Fields are set before showNow because its synchronous commit runs onViewCreated,
            // which reads them. An exception from showNow, such as one raised after the manager
            // has saved its state, is logged instead of propagated.
            try {
                payDialog.showNow(fragmentManager, PayChannelDialog::class.java.simpleName)
            } catch (exception: Exception) {
                LogUtil.error("PayChannelDialog", "===showPayDialog error: ", exception)
            }
        }
    }

    override fun getTheme() = R.style.CommonDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay_channel, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Applied in onStart, once the dialog window exists: full width, with the fixed pixel
            // height from the height field.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
