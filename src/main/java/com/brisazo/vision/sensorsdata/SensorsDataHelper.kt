/*
 * Wraps the Sensors Data analytics SDK in one object, with a single enabled switch that the
 * SDK-facing methods check first. init starts the SDK from a server URL, sets the ignored
 * activities and registers common properties built from the caller's map. It adds the device IMEI
 * to those properties when permission and platform allow. Events are built with EventBuilder,
 * which fills an EventData2 and passes it to track2; when the helper is disabled, track2 only logs
 * the event. setEnabled must run before init, because a disabled helper skips init and keeps every
 * later call away from the SDK.
 */
package com.brisazo.vision.sensorsdata

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.deeplink.SensorsDataDeepLinkCallback
import com.brisazo.vision.ktx.util.DeviceIdProvider
import org.json.JSONException
import org.json.JSONObject

/** The builder under the name the callers import it by. */
typealias EventBuilder = SensorsDataHelper.EventBuilder

object SensorsDataHelper {
    // the name Kotlin callers reach the helper by
    val instance: SensorsDataHelper get() = this

    /**
     * When false, the SDK calls become no-ops, and track2 logs the event instead of sending it.
     */
    private var enabled = true  //是否启用神策统计

    /**
     * Chained builder for one event: the name is fixed when the builder is created, and each put
     * adds a string property.
     */
    class EventBuilder(eventName: String) {
        private val eventData = EventData2()

        init {
            // An empty name stays empty, which later makes track skip the event.
            eventData.eventName = if (TextUtils.isEmpty(eventName)) "" else eventName
        }

        fun getEventData(): EventData2 {
            return eventData
        }

        fun track() {
            // Nothing is sent unless there is a name and a put or putAll call has created the
            // properties object. put creates that object even for a null value, so put(key, null)
            // alone still sends the event with empty properties.
            if (!TextUtils.isEmpty(eventData.eventName) && eventData.properties != null) {
                track2(eventData)
            }
        }

        // the name most callers use for track
        fun track3() = track()

        fun setEventName(eventName: String): EventBuilder {
            // A builder name starting with "$" also prefixes the key with "$". For example, a
            // builder named "$X" stores under "$eventname", while "AutoAppClick" stores under
            // "eventname".
            if (eventData.eventName.startsWith("$")) {
                put("\$" + SensorsKeys.eventNameKey, eventName)
            } else {
                put(SensorsKeys.eventNameKey, eventName)
            }
            return this
        }

        /**
         * A null or empty map adds nothing and does not create the properties object. Null values
         * are skipped, other values are stored as their toString(), and a repeated key overwrites
         * the earlier value.
         */
        fun putAll(map: Map<out String?, Any?>?): EventBuilder {
            if (map != null && map.isNotEmpty()) {
                try {
                    if (eventData.properties == null) {
                        eventData.properties = JSONObject()
                    }
                    for ((key, value) in map) {
                        value?.let { eventData.properties?.put(key, it.toString()) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return this
        }

        /**
         * Creates the properties object on first use, even for a null value, then stores non-null
         * values as strings and replaces any existing value under the same key.
         */
        fun put(key: String, value: Any?): EventBuilder {
            try {
                if (eventData.properties == null) {
                    eventData.properties = JSONObject()
                }
                if (value != null) {
                    eventData.properties?.put(key, value.toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        fun setTitle(title: String): EventBuilder {
            // Same "$" prefix rule as setEventName, applied here to the title key.
            if (eventData.eventName.startsWith("$")) {
                put("\$" + SensorsKeys.titleKey, title)
            } else {
                put(SensorsKeys.titleKey, title)
            }
            return this
        }
    }

    /**
     * 页面跳转监听回调
     */
    class DeepLinkCallback(private val callBack: (String, Boolean, Long) -> Unit) :
        SensorsDataDeepLinkCallback {

        // url 为 null 时以空字符串交给回调
        @Suppress("UNCHECKED_CAST")
        override fun onReceive(url: String?, success: Boolean, latestCallBackTime: Long) {
            callBack(url ?: "", success, latestCallBackTime)
        }
    }

    /**
     * Common properties that the SDK attaches once they are registered. init replaces them with a
     * copy of the caller's map, and fetchImei may add an "imei" entry.
     */
    private var superProperties = JSONObject()   //神策的事件通用属性

    private fun hasPhonePermission(context: Context): Boolean {
        // Above Android 9 the precise phone state permission is checked; on Android 9 and below
        // the ordinary phone state permission is checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return DeviceIdProvider.hasPermission(
                context, Manifest.permission.READ_PRECISE_PHONE_STATE
            )
        }
        return DeviceIdProvider.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Returns true only when it stores a new IMEI and registers the common properties again. It
     * returns false if an IMEI is already present, if the permission, service or value is missing,
     * or if any exception is thrown.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun fetchImei(context: Context): Boolean {
        val imei = superProperties.optString("imei")

        if (!imei.isNullOrBlank()) {
            return false
        }
        try {
            if (hasPhonePermission(context)) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (telephonyManager != null) {
                    val deviceId: CharSequence? =
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   // android 9.0 以上必须Carrier Privileges 否则拿不到 imei
                            if (telephonyManager.hasCarrierPrivileges()) {
                                telephonyManager.imei
                            } else {
                                null
                            }
                        } else {
                            // Android 8 and 9 read imei, and older versions fall back to deviceId.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                telephonyManager.imei
                            } else {
                                telephonyManager.deviceId
                            }
                        }
                    // Only a non-empty id is stored, so a later call can try again.
                    if (!deviceId.isNullOrEmpty()) {
                        superProperties.put("imei", deviceId)

                        registerSuperProperties2(context)
                        return true
                    }
                }
            }
        } catch (ignore: Exception) {
            // nothing to process
        }

        return false
    }

    /**
     * Sends the current superProperties object to the SDK, and does nothing when the helper is
     * disabled.
     */
    private fun registerSuperProperties2(context: Context) {
        if (!enabled) return
        SensorsDataAPI.sharedInstance(context).registerSuperProperties(superProperties)
    }

    fun getAnonymousId(context: Context): String? {
        if (!enabled) return null
        val api = SensorsDataAPI.sharedInstance(context)
        return api.anonymousId
    }

    /**
     * 设置是否启用神策，必须在 init 之前调用才有效
     *
     * @param enabled 是否启用
     * @return 返回当前类，便于链式调用
     */
    fun setEnabled(enabled: Boolean): SensorsDataHelper {
        this.enabled = enabled
        return this
    }

    /**
     * Copies the map into a new JSONObject, so later changes to the caller's map do not reach
     * superProperties.
     */
    private fun toJsonObject(map: HashMap<String, String>): JSONObject {
        val obj = JSONObject()
        for ((key, value) in map) {
            obj.put(key, value)
        }
        return obj
    }

    /**
     * 初始化神策
     *
     * @param context                context
     * @param globalParams           设置神策的通用属性
     * @param ignoredActivities      无需神策采集事件的 Activity 集合
     * @param serverUrl              外部传入的神策地址
     * @param debug                  是否开启日志
     */
    fun init(
        context: Context,
        globalParams: HashMap<String, String>,
        ignoredActivities: List<Class<*>>?,
        serverUrl: String,
        debug: Boolean
    ) {
        if (!enabled) return

        // The SDK has to be started here before the sharedInstance calls below can configure it.
        val options = SAConfigOptions(serverUrl)

        options.setAutoTrackEventType(15)
            .enableLog(debug)
            .enableJavaScriptBridge(true)
        SensorsDataAPI.startWithConfigOptions(context, options)

        if (ignoredActivities != null && ignoredActivities.isNotEmpty()) {
            SensorsDataAPI.sharedInstance(context).ignoreAutoTrackActivities(ignoredActivities)
        }

        superProperties = toJsonObject(globalParams)
        // fetchImei registers the properties itself when it succeeds, so they are registered here
        // only when it fails. Either way they are registered once.
        if (!fetchImei(context)) {
            registerSuperProperties2(context)
        }

        // The install event carries the same common properties, including the IMEI if one was
        // found.
        SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", superProperties)
    }

    fun login2(context: Context, distinctId: String) {
        if (!enabled) {
            return
        }
        val api = SensorsDataAPI.sharedInstance(context)
        api.login(distinctId)
    }

    fun logout2(context: Context) {
        if (!enabled) return
        val api = SensorsDataAPI.sharedInstance(context)
        api.logout()
    }

    fun profileSet2(context: Context, jsonObject: JSONObject) {
        if (!enabled) return
        val api = SensorsDataAPI.sharedInstance(context)
        api.profileSet(jsonObject)
    }

    fun setDeepLinkCallback2(context: Context, callBack: (String, Boolean, Long) -> Unit) {
        if (!enabled) return
        val api = SensorsDataAPI.sharedInstance(context)
        api.setDeepLinkCallback(DeepLinkCallback(callBack))
    }

    fun track2(event: EventData2?) {
        if (!enabled) {
            // In disabled mode the event text is logged instead of sent; a null event logs as
            // "null".
            val json = event.toString()
            Log.d("SensorsDataHelper", "track event: \n $json")
            return
        }
        // Uses the SDK instance without a context, so it relies on init having started the SDK.
        event?.let { SensorsDataAPI.sharedInstance().track(it.eventName, it.properties) }
    }

}
