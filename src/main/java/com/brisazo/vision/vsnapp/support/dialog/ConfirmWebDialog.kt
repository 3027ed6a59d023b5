/*
 * Shows a dialog with a title, a web page and a confirm button, and can hold that button disabled
 * behind a five-second countdown. showDialog stores its arguments in fields, then either shows the
 * dialog or reloads it if it is already visible. Both paths end in refreshContent, which copies
 * those fields into the views. When mode is not 0, startCountdown drives the button label from an
 * RxJava interval, and onStop disposes that timer.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.widget.FixedJSWebView
import java.util.concurrent.TimeUnit

/*
 * 网页内容确认弹窗
 *
 * mode: 0: 普通模式  1: 确定按钮置灰，倒计时5秒后才可点击
 * */
class ConfirmWebDialog(context: Context) : Dialog(context, R.style.AskDialogStyle) {

    private var url: String? = null
    private var title: String = ""
    private var mode = 0 // 0: 普通模式  1: 确定按钮置灰，倒计时5秒后才可点击
    private var confirmCallback: (() -> Unit)? = null
    /**
     * Holds the current countdown subscription; it is disposed before a new countdown starts and
     * again in onStop.
     */
    private var countdownDisposable: io.reactivex.disposables.Disposable? = null
    private var confirmText: String? = null

    fun showDialog(title: String, url: String, confirmText: String? = null, mode: Int = 0, confirmCallback: (() -> Unit)? = null) {
        this.confirmCallback = confirmCallback
        this.title = title
        this.url = url
        this.confirmText = confirmText
        this.mode = mode
        // Views exist only after onCreate, which Dialog runs on the first show(), so a new dialog
        // goes through show() and refreshContent runs there instead.
        if (isShowing) {
            refreshContent()
        } else {
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_web_view)

        val webView = findViewById<FixedJSWebView>(R.id.web_view)
        webView.isNestedScrollingEnabled = false


        // setWebContentsDebuggingEnabled is static, so this enables debugging for every WebView in
        // the process, not only this one; the API exists from KitKat on.
        if ((EnvManager.isDevEnv() || WebViewFragment.debuggable) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //开启调试线，方便调试
            WebView.setWebContentsDebuggingEnabled(true)
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Dismissing first triggers onStop, so any running countdown is disposed before the
            // callback runs.
            dismiss()
            confirmCallback?.invoke()
        }

        findViewById<IconFontView>(R.id.ifv_cancel).setOnClickListener {
            dismiss()
        }

    }

    /**
     *  刷新内容
     */
    private fun refreshContent() {
        findViewById<TextView>(R.id.tv_title).setText(title)

        val webView = findViewById<FixedJSWebView>(R.id.web_view)
        // A null url loads an empty string.
        webView.loadUrl(url ?: "")
        JSHookAop.loadUrl(webView, url ?: "")
        // 模式处理
        if (mode == 0) {
            findViewById<TextView>(R.id.tv_confirm).setText(confirmText ?: "确定")
            findViewById<TextView>(R.id.tv_confirm).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_confirm).setTextColor(Color.parseColor("#CCCCCC"))
            startCountdown()
        }
    }

    override fun show() {
        super.show()
        refreshContent()
    }

    /**
     *   倒计时
     */
    private fun startCountdown() {
        findViewById<TextView>(R.id.tv_confirm).isEnabled = false

        // Disposing the previous timer stops a refresh during a running countdown from leaving two
        // timers writing the same label.
        countdownDisposable?.dispose()

        // The full count is set now so the label is correct before the first tick passes from the
        // io scheduler to the main thread.
        findViewById<TextView>(R.id.tv_confirm).text = "${confirmText ?: "确定"}(5)"

        // 每秒发射一次，在主线程更新倒计时
        io.reactivex.internal.operators.flowable.FlowableIntervalRange(0L, 5L, 0L, 1000L, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks arrive as 0 through 5, giving labels (5) down to (1). The button is
                    // re-enabled once count reaches 0, on the final tick.
                    val count = 5 - it

                    if (count > 0) {
                        // For example, tick 2 gives count 3 and the label "确定(3)".
                        findViewById<TextView>(R.id.tv_confirm).text = "${confirmText ?: "确定"}($count)"
                    } else {
                        // 倒计时结束，可以点击
                        findViewById<TextView>(R.id.tv_confirm).text = "${confirmText ?: "确定"}"
                        findViewById<TextView>(R.id.tv_confirm).setTextColor(Color.parseColor("#4C97FF"))
                        findViewById<TextView>(R.id.tv_confirm).isEnabled = true
                    }


                }.let { countdownDisposable = it }

    }

    override fun onStop() {
        super.onStop()

        // This stops ticks from touching the views after the dialog is hidden; showing it again
        // restarts the countdown through refreshContent.
        countdownDisposable?.dispose()
    }
}
