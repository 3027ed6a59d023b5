/*
 * Runs an image-verification step before an SMS code is sent. Showing the dialog fetches a picture
 * code from relationApi, and the refresh control fetches it again. Submitting sends the typed
 * text, the phone value passed through AesHexCipher.encrypt, and the response's t field to
 * verifySmsCode. On success the dialog shows a toast, passes the returned id to the listener and
 * closes itself. Each request's observer is kept as a Disposable: it is disposed before a new
 * request of the same kind starts and when the dialog is dismissed.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.common.base.Optional
import com.brisazo.data.PicVerifyCodeData
import com.brisazo.data.user.VerifyCode
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.onDebouncedClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.ktx.base64ToBitmap
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AesHexCipher
import io.reactivex.disposables.Disposable

class PicVerifyDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    /**
     * Receives the id only after verifySmsCode succeeds; cancelling does not call it.
     */
    var listener: VerifySuccessListener? = null

    private var loadingDialog: VisionLoadingDialog? = null
    private var picLoadDisposable: Disposable? = null
    private var verifyDisposable: Disposable? = null

    /**
     * Must be set through setPhone before submitting; it stays null otherwise.
     */
    private var phone: String? = null
    /**
     * Latest picture-code response; it is null before the first load and after a failed load.
     */
    private var verifyCodeData: PicVerifyCodeData? = null
    private var refreshAnimator: ObjectAnimator? = null

    fun setPhone(phone: String) {
        this.phone = phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pic_verify)
        // Back presses and outside touches do not close the dialog, so only the cancel button or a
        // successful send closes it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { this.dismiss() }
        findViewById<TextView>(R.id.tv_submit).onDebouncedClick {
            validateAndSubmit()
        }
        findViewById<View>(R.id.view_refresh).onDebouncedClick {
            startRefreshAnimation()
            loadPicVerify()
        }
    }

    /**
     * 验证
     */
    private fun validateAndSubmit() {
        // Submitting is blocked until the current response decodes to a bitmap, so after a failed
        // load the user must refresh first.
        val bitmap = verifyCodeData?.d?.base64ToBitmap()
        if (bitmap == null) {
            showTip("请刷新验证码")
            return
        }
        val input = findViewById<EditText>(R.id.et_input)
        val inputCode = input.text?.toString()
        if (inputCode.isNullOrBlank()) {
            showTip("请输入正确的验证码")
            return
        }
        // requestSendCode reads the input field again rather than receiving inputCode.
        requestSendCode()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun loadPicVerify() {
        // Disposing the previous load stops an earlier, slower response from overwriting a newer
        // one.
        picLoadDisposable?.dispose()
        val observer = object : ResultSingleObserver<PicVerifyCodeData>() {
            override fun onData(value: Optional<PicVerifyCodeData>) {
                verifyCodeData = value.orNull()
                showPicImage()
                stopRefreshAnimation()
            }

            // A failure clears the stored data, so the image switches to the error drawable and a
            // later submit asks for a refresh.
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                verifyCodeData = null
                showPicImage()
                stopRefreshAnimation()
            }
        }
        HttpApiFactory.relationApi
            .getPicVerifyCode()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribeWith(observer)
        // subscribeWith returns the observer itself, which doubles as the Disposable.
        picLoadDisposable = observer
    }

    private fun showTip(tip: String?) {
        findViewById<TextView>(R.id.tv_verify_tip)?.visible()
        findViewById<TextView>(R.id.tv_verify_tip)?.text = tip
    }

    private fun showLoading() {
        // One loading dialog is created lazily and reused for every request.
        if (loadingDialog == null)
            loadingDialog = VisionLoadingDialog(context)
        loadingDialog?.show()
    }

    private fun startRefreshAnimation() {
        // Cancelling any running animator first keeps repeated refresh taps from stacking
        // rotations.
        refreshAnimator?.cancel()
        // Each cycle spins one full turn, from the current angle to that angle plus 360, over 500
        // ms, and restarts until stopRefreshAnimation cancels it.
        refreshAnimator = ObjectAnimator.ofFloat(findViewById<IconFontView>(R.id.ifv_refresh), View.ROTATION, findViewById<IconFontView>(R.id.ifv_refresh).rotation, findViewById<IconFontView>(R.id.ifv_refresh).rotation + 360).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            duration = 500
            start()
        }
    }

    private fun stopRefreshAnimation() {
        refreshAnimator?.cancel()
        // Returns the icon to 0 degrees over 100 ms so it does not stay at a partial angle.
        findViewById<IconFontView>(R.id.ifv_refresh)?.animate()?.rotation(0f)?.setDuration(100)?.start()
    }

    private fun showPicImage() {
        val bitmap = verifyCodeData?.d?.base64ToBitmap()
        // When there is no data or decoding gives null, Glide shows the ic_reload_code error
        // drawable instead of a picture.
        GlideUtils.with(findViewById<ImageView>(R.id.iv_pic_verify)).load(bitmap).error(R.drawable.ic_reload_code).into(findViewById<ImageView>(R.id.iv_pic_verify))
    }

    override fun show() {
        super.show()
        loadPicVerify()
    }

    override fun dismiss() {
        // All pending work is released here: the animator, both requests and the loading dialog.
        // Otherwise a late response could update a closed dialog.
        super.dismiss()
        refreshAnimator?.cancel()
        picLoadDisposable?.dispose()
        verifyDisposable?.dispose()
        dismissLoading()
    }

    /**
     * 发送验证码
     */
    private fun requestSendCode() {
        showLoading()
        val c = findViewById<EditText>(R.id.et_input).text?.toString()
        val phone = AesHexCipher.encrypt(phone)
        val t = verifyCodeData?.t
        // Missing input or t values are sent as empty strings.
        val params = hashMapOf(
                "c" to (c ?: ""),
                "phone" to phone,
                "t" to (t ?: "")
        )
        verifyDisposable?.dispose()
        val observer = object : ResultSingleObserver<VerifyCode>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                // Shows the server message, or a network-error fallback when there is none. The
                // dialog stays open so the user can retry.
                showTip(message ?: "网络异常")
                dismissLoading()
            }

            override fun onData(value: Optional<VerifyCode>) {
                dismissLoading()
                // The id falls back to an empty string when the body or its datas is null.
                val id = value.orNull()?.datas?.id ?: ""
                AppToast.showToast("验证码已发送")
                listener?.onVerified(id)
                // The isShowing guard skips dismissing a dialog that is already closed.
                if (this@PicVerifyDialog.isShowing) {
                    this@PicVerifyDialog.dismiss()
                }
            }
        }
        HttpApiFactory.relationApi
                .verifySmsCode(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(observer)
        verifyDisposable = observer
    }

    /**
     * Implemented by the caller to receive the id from a successful send.
     */
    interface VerifySuccessListener {
        fun onVerified(id: String)
    }
}
