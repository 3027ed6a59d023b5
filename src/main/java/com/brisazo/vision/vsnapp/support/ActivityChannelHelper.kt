/*
 * Detects the channel a user installed from and reports it, using three sources: a gp#...#gp text
 * on the clipboard, OpenInstall's install data and the channel ChannelReader returns. On the first
 * launch ever, init uploads the clipboard channel. For a guest it also keeps that channel in
 * preferences, so retryUploadChannel can resend it after login. checkInstallChannel runs from the
 * login listener, the visitor callback or refreshUserInfo. It sends all sources through
 * uploadUserChannel until a persisted sent flag exists, and then sets channelSentLiveData. All
 * state lives in one preferences file, and init must run first because every other path reads the
 * stored context.
 */
package com.brisazo.vision.vsnapp.support

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.google.common.base.Optional
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.readPreference
import com.brisazo.vision.ktx.removePreferences
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.utils.ClipboardHelper
import com.belromex.logutil.LogUtil
import fc.multi.channel.library.ChannelReader
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.regex.Pattern

/**
 * The object holds the Context given to init for as long as the process lives; the suppression
 * covers that static reference.
 */
@SuppressLint("StaticFieldLeak")
object ActivityChannelHelper {
    private const val TAG = "ActivityChannelHelper"

    /**
     * Name of the private preferences file that holds the open count, the saved channel and the
     * sent flag.
     */
    private const val ACTIVITY_CHANNEL_INFO = "activity_channel_info"
    private const val OPEN_APP_COUNT = "open_app_count"
    private const val KEY_CHANNEL = "activity_channel"
    private const val KEY_SEND_CHANNEL_PARAMS = "KEY_SEND_CHANNEL_PARAMS"
    /**
     * Launch count after this start's increment: 1 on the first launch ever, since the stored
     * value begins at 0.
     */
    private var openCount: Int = 0
    private lateinit var context: Context
    /**
     * Starts false and is only ever set to true, once the install check ends, whether the channel
     * was sent now, sent earlier or failed.
     */
    val channelSentLiveData = MutableLiveData(false)
    private var initialized: Boolean = false


    /**
     * Runs the install channel check after any login result, because the Boolean is ignored.
     */
    val loginListener: (Boolean) -> Unit = {
        checkInstallChannel()
    }


    fun init(context: Context) {
        // Only the first call has effect, so the open count rises once per process and later
        // contexts are dropped.
        if (initialized) return
        initialized = true
        this.context = context
        incrementOpenCount()
        initChannelOnLaunch()
    }

    /**
     * Removes only the saved channel; the open count and the sent flag stay.
     */
    private fun clearChannelPrefs() {
        removePreferences(context, arrayOf(KEY_CHANNEL), ACTIVITY_CHANNEL_INFO)
    }

    private fun readClipboardChannel(): String? {
        if (ClipboardHelper.canReadClipboard()) {
            LogUtil.log(TAG, "===clipboard, getClipboardChannelData")
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = cm?.primaryClip
            // Only the first clip item is read; an empty clipboard, blank text or text not
            // matching the gp pattern all give null.
            if ((clip?.itemCount ?: 0) > 0) {
                val item = clip?.getItemAt(0)!!
                if (item.text != null && !item.text.isBlank()) {
                    return parseChannelFromLink(item.text.toString())
                }
            }
            return null
        }
        return null
    }

    private fun readSavedChannel(): String {
        return readPreference(context, KEY_CHANNEL, "", ACTIVITY_CHANNEL_INFO)
    }

    private fun incrementOpenCount() {
        openCount = readPreference(context, OPEN_APP_COUNT, 0, ACTIVITY_CHANNEL_INFO)
        openCount++
        val sp = context.getSharedPreferences(ACTIVITY_CHANNEL_INFO, Context.MODE_PRIVATE)
        sp.edit().putInt(OPEN_APP_COUNT, openCount).commit()
    }

    private fun parseChannelFromLink(link: String): String? {
        // The whole text must be the channel wrapped in gp# and #gp: "gp#abc#gp" gives "abc", "see
        // gp#abc#gp" gives null, and greedy matching turns "gp#a#gp#b#gp" into "a#gp#b".
        val matcher = Pattern.compile("^gp#(.+)#gp\$").matcher(link)
        return if (matcher.find()) matcher.group(1) else null
    }

    private fun saveChannel(channel: String) {
        val sp = context.getSharedPreferences(ACTIVITY_CHANNEL_INFO, Context.MODE_PRIVATE)
        sp.edit().putString(KEY_CHANNEL, channel).commit()
    }

    private fun initChannelOnLaunch() {
        // Only the first launch ever reads the clipboard here; later launches rely on
        // retryUploadChannel and checkInstallChannel.
        if (openCount <= 1) {
            val channel: String?
            channel = readClipboardChannel()
            if (channel.isNullOrBlank()) {
                return
            }
            // Login state is taken before the upload, so a delayed upload still reports the state
            // at launch.
            val loggedIn = UserHelper.isLoginUser()
            if (TextUtils.isEmpty(UserHelper.getToken())) {
                // Without a token the upload waits one second on a Handler bound to the calling
                // thread's Looper; with a token it goes at once.
                Handler().postDelayed({
                    uploadChannelToServer(if (loggedIn) 1 else 0, channel)
                }, 1000)
            } else {
                uploadChannelToServer(if (loggedIn) 1 else 0, channel)
            }
            // Only a guest's channel is kept, so retryUploadChannel can later send it with the
            // logged-in flag.
            if (!loggedIn) {
                saveChannel(channel)
            }
        }
    }

    /**
     * loggedInFlag is 1 for a logged-in user and 0 for a guest; only a successful upload with 1
     * deletes the saved channel, so a guest's channel stays for the retry.
     */
    private fun uploadChannelToServer(loggedInFlag: Int, channel: String) {
        ApiManager.relationApi.reportDownloadChannel(
            loggedInFlag,
            channel
        ).subscribe(object : ResultSingleObserver<Any>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
            }

            override fun onData(data: Optional<Any>) {
                data.orNull()
                if (loggedInFlag == 1) {
                    clearChannelPrefs()
                }
            }
        })
    }

    /**
     * Does nothing for guests or when no channel is saved; on success the saved channel is
     * removed, so later calls find none.
     */
    fun retryUploadChannel() {
        if (UserHelper.isLoginUser()) {
            val channel = readSavedChannel()
            if (!channel.isNullOrBlank()) {
                uploadChannelToServer(1, channel)
            }
        }
    }

    private fun sendChannelParams(clipChannel: String?, channelId: String?) {
        uploadUserChannel(channelId = channelId, clipChannel = clipChannel, sendLiveData = true)
    }

    /**
     * A false argument does nothing; a true one persists the flag that makes checkInstallChannel
     * skip sending from then on.
     */
    private fun saveSendFlag(send: Boolean) {
        if (send) {
            val sp = context.getSharedPreferences(ACTIVITY_CHANNEL_INFO, Context.MODE_PRIVATE)
            sp.edit().putBoolean(KEY_SEND_CHANNEL_PARAMS, true).commit()
            channelSentLiveData.value = true
        }
    }

    fun uploadUserChannel(
        liveChannel: String? = null,
        clipChannel: String? = null,
        channelId: String? = null,
        sendLiveData: Boolean
    ) {
        val multiChannel = ChannelReader.getChannel(context)
        val api = ApiManager.relationApi
        // retry(3L) resubscribes up to three more times on error before onFailure runs. Results
        // are observed on the main thread, where LiveData.value may be set.
        api.updateUserChannel2(
            openInstallCode = channelId,
            pasteCode = clipChannel,
            pasteUrl = liveChannel,
            marketCode = multiChannel
        )
            .retry(3L).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSingleObserver<Any>() {
                // Only code 10027 with sendLiveData persists the sent flag. Other failures mark
                // the LiveData for this process only, so a later checkInstallChannel sends again.
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    if (code == 10027) { // 错误码 10027：记录发送标识
                        saveSendFlag(sendLiveData)
                    } else if (sendLiveData) {
                        channelSentLiveData.value = true
                    }
                }

                override fun onData(data: Optional<Any>)         {
                    // Success marks the check done and refreshes user info but stores no sent
                    // flag.
                    if (sendLiveData) {
                        channelSentLiveData.value = true
                        LogUtil.log(TAG,"===updateUserChannel before call getUserInfo")
                        LoginHelper.fetchUserInfo()
                    }
                }
            })
    }

    /** For the visitor login at start: once it has a token, the install channel is reported. */
    fun getVisitorCallback(): (Boolean) -> Unit = { success ->
        if (success) checkInstallChannel()
    }

    /** At start with a stored token: the user info is refreshed and the install channel reported. */
    fun refreshUserInfo() {
        LoginHelper.fetchUserInfo()
        checkInstallChannel()
    }

    fun checkInstallChannel() {
        // Once the flag is stored, the check only re-signals the LiveData and contacts neither
        // OpenInstall nor the server.
        val sent = readPreference(context, KEY_SEND_CHANNEL_PARAMS, false, ACTIVITY_CHANNEL_INFO)
        if (sent) {
            channelSentLiveData.value = true
        } else {
            // The clipboard is read now, before the asynchronous OpenInstall callback. channelId
            // here only feeds the log, because uploadUserChannel reads the ChannelReader channel
            // again.
            val clipChannel = readClipboardChannel()
            val channelId = ChannelReader.getChannel(context)
            OpenInstall.getInstall(object : AppInstallAdapter() {
                // Only this callback triggers the send, so channelSentLiveData changes only if it
                // runs.
                override fun onInstall(appData: AppData) {
                    val openInstallChannel: String = appData.getChannel()
                    val bindData: String = appData.getData()
                    sendChannelParams(clipChannel, openInstallChannel)
                    LogUtil.print(
                        "安装获取到的参数：$appData  openInstallChannel：$openInstallChannel  clipChannel：$clipChannel  channelId：$channelId",
                        true
                    )
                }
            })
        }
    }

}
