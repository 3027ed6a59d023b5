package com.brisazo.vision.vsnapp.me

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.user.TokenData
import com.brisazo.data.user.User
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.live.widget.FansLevelCache
import com.brisazo.vision.vsnapp.support.widget.IntegralButton
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.visionapp.router.AppBroadcast
import com.belromex.appframework.flag.BoolHolder
import com.belromex.logutil.LogUtil
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
object UserHelper : SharedPreferences.OnSharedPreferenceChangeListener {

    private var cachedUser = User()
    private var cachedTokenData: TokenData? = null

    /**
     * Looked up from the application context on every access instead of being stored.
     */
    private val preferences: SharedPreferences
        get() = VisionApplication.from().getSharedPreferences("UserHelper",
                Context.MODE_PRIVATE)


    fun logout() {
        IntegralButton.reset();
        AppBroadcast.getModule().sendLoginChanged(false)
        EventBus.getDefault().post(BoolHolder(false));
        TopicDataParser.loadAttentionList()

        // Binds with whatever getUser returns now; a null user id is sent as an empty string.
        bindClientId()
        FansLevelCache.fansLevels.clear()
        VideoProgressHelper.clearLastIds()
        AppGlobalMessageUtil.updateMessageCounts(0)
        GroupChatUtil.clearAll()
        AppGlobalMessageUtil.clearCounts()
        AppUtil.initAliPhoneAuth()
        AppUtil.setLiveWindowActive(false)
    }


    fun bindClientId() {
        val clientId = PushManager.getInstance().getClientid(VisionApplication.from())
        // With no push client id, the binding is skipped and only a log line is written.
        if (TextUtils.isEmpty(clientId)) {
            LogUtil.log(">>> bindClientId clientId is null")
            return
        }
        // The subscription is not kept; ClientIdBindCallback only reports the outcome to
        // analytics.
        HttpApiFactory.instance.relationApi
            .bindGetuiCid(
                clientId,
                getUser().userId ?: ""
            ).subscribe(ClientIdBindCallback(clientId))
    }

    fun getRefreshToken(): String {
        // Missing values read as empty strings, never null.
        return getTokenData().refresh ?: ""
    }

    fun getToken3(): String {
        return getTokenData().token ?: ""
    }

    fun getTokenData(): TokenData {
        cachedTokenData?.apply {
            return this
        }
        val savedTokenData = preferences
            .getString("token_data", "")
        // only a token parsed from preferences is cached; the empty fallback is not
        return if (!savedTokenData.isNullOrBlank()){
            Gson().fromJson(savedTokenData, TokenData::class.java).also { cachedTokenData = it }
        }else{
            TokenData("", "")
        }
    }

    fun getUser(): User {
        // Preferences are re-read while the cached user has no id, so a guest causes a read on
        // each call; once a stored user loads, later calls use the cache.
        if (TextUtils.isEmpty(cachedUser?.userId)) {
            val savedUser = preferences
                    .getString("user_info", "")
            if (!TextUtils.isEmpty(savedUser)) {
                cachedUser = Gson().fromJson(savedUser, User::class.java)
            }
        }
        return cachedUser!!
    }

    fun hasLoginPassword(): Boolean {
        return getUser().hasLoginPwd()
    }

    fun hasOriginalPhone(): Boolean {
        return !TextUtils.isEmpty(getUser().getOriginalPhone())
    }

    fun isLoginUser2(): Boolean {
        return getUser().isLoginUser()
    }

    // the names the callers use for the members above
    @get:JvmName("userValue")
    val user: User get() = getUser()
    @get:JvmName("currentUserValue")
    val currentUser: User get() = getUser()
    /**
     * Renamed JVM getters avoid clashing with getUser, getToken3 and getTgId2, which already have
     * those signatures.
     */
    @get:JvmName("token3Value")
    val token3: String get() = getToken3()
    @get:JvmName("tgId2Value")
    val tgId2: String? get() = getTgId2()
    fun getToken(): String = getToken3()
    fun isLoginUser(): Boolean = isLoginUser2()
    fun isLogin(): Boolean = isLoginUser2()
    fun isLoggedIn(): Boolean = isLoginUser2()

    /** Drops the stored user info; the token stays. */
    fun clearUser() {
        // commit writes synchronously, so a following getUser finds no stored record and keeps the
        // new id-less User.
        preferences.edit().remove("user_info").commit()
        cachedUser = User()
    }

    fun hasTgId(): Boolean {
        // A null or blank tgId counts as absent.
        return !getTgId2().isNullOrBlank()
    }

    fun saveUser(newUser: User) {
        // A user with no id is ignored, since getUser treats an empty id as not loaded.
        if (TextUtils.isEmpty(newUser.userId)) return
        val editor = preferences.edit()
        editor.putString("user_info", Gson().toJson(newUser))
        editor.commit()
        cachedUser = newUser
        AppUtil.reportSensorsUserInfo()
    }


    fun getTgId2(): String? {
        return getUser()?.tgId
    }

    fun saveTokenData(newTokenData: TokenData?) {
        // Both token and refresh must be non-empty; partial data is dropped and the previous token
        // stays.
        if (newTokenData == null || TextUtils.isEmpty(newTokenData.token) || TextUtils.isEmpty(newTokenData.refresh)) {
            return
        }
        val editor = preferences.edit()
        // Writing token_data also triggers onSharedPreferenceChanged whenever this object is
        // registered as a listener.
        editor.putString("token_data", Gson().toJson(newTokenData))
        editor.commit()
        LogUtil.debug("UserHelper", "===updateToken")
        cachedTokenData = newTokenData
    }

    private var logoutListener: LogoutCallback ?=null

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        LogUtil.debug("UserHelper", "===onSharedPreferenceChanged, key: $key")
        if (key == "token_data") {
            // Unregistering and dropping the callback makes this fire at most once per
            // registration.
            preferences.unregisterOnSharedPreferenceChangeListener(this)
            logoutListener?.onLogout()
            logoutListener = null
        }
    }

}
