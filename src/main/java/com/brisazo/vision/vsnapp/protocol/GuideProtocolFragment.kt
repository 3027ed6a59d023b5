/*
 * Shows the startup privacy-consent page. It builds three paragraphs from string resources, with
 * coloured, non-underlined tappable ranges that open privacy and agreement pages, and it wires an
 * agree button and a disagree button. onViewCreated binds the layout first, then tracks the page
 * view, builds the texts and attaches the click handlers. Every final choice stores the consent
 * flag through AppUtil, logs a click event, calls the optional ProtocolListener and then publishes
 * the boolean through ProtocolAuthResultLiveData. The disagree button does not decide by itself;
 * it opens ProtocolTipDialog, and that dialog's confirm or cancel picks the outcome.
 */
package com.brisazo.vision.vsnapp.protocol

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.ProtocolAuthResultLiveData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentGuideProtocolBinding
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyInformationProtection
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyPermissionRequest
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyPersonalInformation
import com.brisazo.vision.vsnapp.ktx.gotoPrivacyThirdSdkList
import com.brisazo.vision.vsnapp.ktx.gotoUserAgreement
import com.brisazo.vision.vsnapp.support.dialog.ProtocolTipDialog
import com.brisazo.vision.vsnapp.support.helper.PrivacyPageType
import com.brisazo.vision.vsnapp.support.helper.PrivacyToServerReporter
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragmentPresenter

class GuideProtocolFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {
    /**
     * Assigned only in onViewCreated, and setupPrivacyText and setupButtons read it, so calling
     * either of them before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentGuideProtocolBinding

    override fun getLayoutId(): Int = R.layout.fragment_guide_protocol

    override fun getPageTitle(): String = "启动权限页"

    /**
     * Nullable, and every use goes through ?., so with no listener set the buttons still store
     * consent and publish the result.
     */
    private var listener: ProtocolListener? = null

    /**
     * onAgree is reached from the agree button and from the dialog's confirm; onDisagree is
     * reached only from the dialog's cancel.
     */
    interface ProtocolListener {
        fun onAgree()
        fun onDisagree()
    }

    companion object {
        /**
         * Takes no arguments, so the listener has to be supplied afterwards through
         * setProtocolListener.
         */
        fun newInstance(): GuideProtocolFragment {
            return GuideProtocolFragment()
        }
    }

    fun getProtocolListener(): ProtocolListener? {
        return listener
    }

    /**
     * Kept in a plain field, not in arguments or saved state, so a fragment instance created by
     * the system holds no listener until this is called on it.
     */
    fun setProtocolListener(listener: ProtocolListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGuideProtocolBinding.bind(view)

        trackPageView()
        setupPrivacyText()
        setupButtons()
    }

    /**
     * Sends one "AppPageView" event, tagged with this page's title, each time the view is created.
     */
    private fun trackPageView() {
        SensorsDataHelper.EventBuilder("AppPageView").apply {
            setTitle(pageTitle)
            setEventName("启动权限页展示")
            track()
        }
    }

    private fun setupPrivacyText() {
        // With no attached context the method returns before any paragraph is filled, so all three
        // keep whatever text the layout gives them.
        val ctx = context ?: return
        val resources = ctx.resources

        val privacyLinkColor = Color.parseColor("#4C97FF")

        binding.paragraph2Text.apply {
            val ssb = SpannableStringBuilder()
            ssb.append(resources.getString(R.string.privacy_paragraph2_1))
            // Each link is found by reading the builder length before and after its append. For
            // example, a 10-char lead plus a 6-char link gives a span over 10..16.
            // Exclusive-exclusive flags keep text appended later at the end out of the span.
            val infoStart = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph2_2), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val infoEnd = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoPrivacyInformationProtection()
                }

                // Replaces the default drawing without calling super, so the underline and the
                // default link colour are not applied, and the ForegroundColorSpan colour stays
                // visible.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, infoStart, infoEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            val middle = resources.getString(R.string.privacy_paragraph2_3)
            // Only the plain segments between links in this paragraph get the custom font span;
            // the link segments get colour only.
            ssb.append(middle, AppUtil.createCustomFontSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)
            
            val userAgreementStart = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph2_4), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val userAgreementEnd = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoPrivacyInformationProtection()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, userAgreementStart, userAgreementEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(resources.getString(R.string.privacy_paragraph2_5), AppUtil.createCustomFontSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)

            val start = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph2_6), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val end = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoUserAgreement()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(resources.getString(R.string.privacy_paragraph2_7), AppUtil.createCustomFontSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(ssb)
            // Without a movement method the TextView does not pass taps to the ClickableSpans, so
            // the links would do nothing.
            movementMethod = LinkClickMovementMethod
        }

        binding.paragraph3Text.apply {
            val ssb = SpannableStringBuilder()
            // Unlike paragraph 2, the plain segments here are appended with no font span.
            ssb.append(resources.getString(R.string.privacy_paragraph3_1))
            val start1 = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph3_2), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val end1 = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoPrivacyPersonalInformation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start1, end1, SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.append(resources.getString(R.string.privacy_paragraph3_3))

            val start2 = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph3_4), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val end2 = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoPrivacyPermissionRequest()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start2, end2, SPAN_EXCLUSIVE_EXCLUSIVE)
            
            ssb.append(resources.getString(R.string.privacy_paragraph3_5))

            val start3 = ssb.length
            ssb.append(resources.getString(R.string.privacy_paragraph3_6), ForegroundColorSpan(privacyLinkColor), SPAN_EXCLUSIVE_EXCLUSIVE)
            val end3 = ssb.length
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity?.gotoPrivacyThirdSdkList()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start3, end3, SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.append(resources.getString(R.string.privacy_paragraph3_7))

            setText(ssb)
            movementMethod = LinkClickMovementMethod
        }

        // This paragraph has no ClickableSpan and no movement method, so the appended string is
        // only restyled with the custom font and is not tappable.
        binding.paragraph11Text.apply {
            val ssb = SpannableStringBuilder()
            ssb.append(resources.getString(R.string.privacy_paragraph11_1))
            val url = resources.getString(R.string.privacy_paragraph11_2)
            ssb.append(url, AppUtil.createCustomFontSpan(), SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(ssb)
        }
    }

    private fun setupButtons() {
        // Tapping disagree stores nothing by itself; consent is written only when the dialog
        // reports confirm or cancel.
        binding.disagreeButton.onClick {
            logFragmentEvent("不同意权限")
            val act = requireActivity()
            ProtocolTipDialog.show(act, object : ProtocolTipDialog.ProtocolTipListener {
                override fun onConfirm() {
                    // Confirming in the dialog follows the agree-button path, but without the
                    // PrivacyToServerReporter call.
                    AppUtil.setPrivacyAgreed(true)
                    logFragmentEvent("同意权限-弹窗")
                    listener?.onAgree()
                    ProtocolAuthResultLiveData.publish(true)
                }

                override fun onCancel() {
                    // Besides storing false, marks through setNotAgreePrivacyButUseApp that the
                    // user declined, before the listener and LiveData are told.
                    AppUtil.apply {
                        setPrivacyAgreed(false)
                        setNotAgreePrivacyButUseApp()
                    }
                    logFragmentEvent("不同意权限-弹窗")
                    listener?.onDisagree()
                    ProtocolAuthResultLiveData.publish(false)
                }
            })
        }

        binding.agreeButton.onClick {
            AppUtil.setPrivacyAgreed(true)
            logFragmentEvent("同意权限")
            // The server report with PrivacyPageType.SPLASH is sent only from this direct-agree
            // path.
            PrivacyToServerReporter.report(PrivacyPageType.SPLASH)
            // The listener is called before the LiveData publish, so listener side effects run
            // first.
            listener?.onAgree()
            ProtocolAuthResultLiveData.publish(true)
        }
    }

    /**
     * Each event is sent with a new empty map, so no extra properties go with it.
     */
    private fun logFragmentEvent(event: String) {
        TrackHelper.trackNativeAppClick(pageTitle, event, HashMap())
    }

    /**
     * Only delegates to super; binding is not cleared here and keeps pointing at the old views
     * until the next onViewCreated assigns it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
