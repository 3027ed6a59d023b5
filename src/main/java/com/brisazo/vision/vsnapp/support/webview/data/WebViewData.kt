/*
 * Holds the display and loading settings for one web page screen, such as the URL, title,
 * right-hand action, share data and several feature flags. Callers create it through Builder,
 * which writes the private fields directly. build() then decides whether a token is sent by
 * checking the URL's host against a comma-separated domain list from online config. The object
 * travels between Android components as a Parcelable, and writeToParcel and the Parcel constructor
 * must read and write the same fields in the same order.
 */
package com.brisazo.vision.vsnapp.support.webview.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags

/**
 * The no-argument constructor is private, so instances only come from Builder (through the private
 * URL constructor) or from a Parcel, and both paths set url.
 */
class WebViewData private constructor() : IWebData {

    private var isInterceptBack: Boolean = false
    private var title = ""

    /**
     * Starts as true; Builder.build() may switch it to false unless isNeedWithToken() was called
     * on the builder.
     */
    private var isNeedWithToken = true

    private lateinit var url: String
    private var bannerId = ""

    private var usePageHistory: Boolean = true
    private var shouldAddGlobalParams = true
    private var longClickable = true


    private var rightAction: RightAction? = null
    private var share: Share? = null

    private var reloadEnable = false
    private var isShowH5Title = false
    private var sensorsData: Map<String, String>? = null
    private var isPdfFile = false
    private var shouldShowTitleBar = false
    private var hiddenNavigation: Boolean = false
    private var useX5Core = false
    private var disableHardwareLayer: Boolean = false

    override fun setInterceptBack(isInterceptBack: Boolean) {
        this.isInterceptBack = isInterceptBack
    }

    override fun isNeedWithToken() = isNeedWithToken

    override fun getTitle() = title

    override fun getShare() = share

    override fun getRightAction() = rightAction

    /**
     * SHARE counts as visible only when share data exists, null hides the action, and any other
     * action is shown, so SHARE with no share object returns false.
     */
    override fun isShowRightAction(): Boolean {
        return when (rightAction) {
            RightAction.SHARE -> share != null
            null -> false
            else -> true
        }
    }

    /**
     * A null argument is ignored, so this method cannot clear an action once one is set; only
     * Builder.rightAction(null) can.
     */
    override fun setRightAction(rightAction: RightAction?) {
        if (rightAction != null) {
            this.rightAction = rightAction
        }
    }

    override fun getUrl() = url

    override fun isPdf() = isPdfFile

    override fun isShowTitleBar() = shouldShowTitleBar

    override fun useX5Core() = useX5Core

    override fun getBannerId() = bannerId

    override fun canReload(): Boolean {
        return reloadEnable
    }

    override fun canUsePageHistory(): Boolean = usePageHistory

    override fun isInterceptBack(): Boolean {
        return isInterceptBack
    }

    override fun isShowH5Title(): Boolean = isShowH5Title

    override fun getSensorData() = sensorsData

    override fun shouldAddGlobalParams() = shouldAddGlobalParams

    override fun hiddenNavigation(): Boolean = hiddenNavigation

    override fun hasLongClickable(): Boolean = longClickable

    override fun isDisableHardwareLayer(): Boolean = disableHardwareLayer

    class Builder {
        private val webData: WebViewData
        /**
         * Becomes true once the caller picks the token setting explicitly, which makes build()
         * skip the domain list check.
         */
        private var tokenFlag: Boolean = false

        constructor(url: String) {
            webData = WebViewData(url)
        }

        /**
         * 设置是否可重新加载页面。
         */
        fun canReload(enable: Boolean): Builder {
            webData.reloadEnable = enable
            return this
        }

        /**
         * 使用 h5 返回的标题
         */
        fun canShowH5Title(show: Boolean): Builder {
            webData.isShowH5Title = show
            return this
        }

        fun canShowTitleBar(show: Boolean): Builder {
            webData.shouldShowTitleBar = show
            return this
        }

        /**
         * 禁用硬件加速。
         */
        fun disableHardwareLayer(disable: Boolean): Builder {
            webData.disableHardwareLayer = disable
            return this
        }

        /**
         * 判断是否隐藏头部导航
         */
        fun hiddenNavigation(hidden: Boolean): Builder {
            webData.hiddenNavigation = hidden
            return this
        }

        /**
         * This only has an effect after share() or rightAction(SHARE) has created a share object;
         * before that the safe call does nothing.
         */
        fun immediatelyShowShare(immediately: Boolean): Builder {
            webData.share?.immediately = immediately
            return this
        }

        /**
         * 是否需要携带 token；设置后 build 时不再按白名单判断
         */
        fun isNeedWithToken(needWithToken: Boolean): Builder {
            webData.isNeedWithToken = needWithToken
            tokenFlag = true
            return this
        }

        fun isPdfFile(isPdf: Boolean): Builder {
            webData.setPdfFile(isPdf)
            return this
        }

        /**
         * The default share copies the current title and url, so call title() and url() first;
         * values set later are not copied into it. A share passed to share() later replaces it.
         */
        fun rightAction(action: RightAction?): Builder {
            webData.rightAction = action
            if (webData.rightAction == RightAction.SHARE && webData.share == null) {
                webData.share = Share(title = webData.title, content = webData.title, url = webData.url)
            }
            return this
        }

        fun share(share: Share): Builder {
            webData.share = share
            return this
        }

        /**
         * 是否需要添加公共参数
         */
        fun shouldAddGlobalParams(add: Boolean): Builder {
            webData.shouldAddGlobalParams = add
            return this
        }

        fun title(title: String): Builder {
            webData.title = title
            return this
        }

        /**
         * Changes only the page URL; a default share built earlier keeps the old URL, and build()
         * checks this new value.
         */
        fun url(url: String): Builder {
            webData.url = url
            return this
        }

        fun usePageHistory(use: Boolean): Builder {
            webData.usePageHistory = use
            return this
        }

        /**
         * 是否使用 x5 核心
         */
        fun useX5Core(use: Boolean): Builder {
            webData.useX5Core = use
            return this
        }

        fun withBannerId(bannerId: String): Builder {
            webData.bannerId = bannerId
            return this
        }

        fun withLongClickable(clickable: Boolean): Builder {
            webData.longClickable = clickable
            return this
        }

        fun withSensorsData(sensorsData: HashMap<String, String>): Builder {
            webData.sensorsData = sensorsData
            return this
        }

        /**
         * Returns the same instance the builder has been changing, so builder calls made after
         * build() still change it.
         */
        fun build(): WebViewData {
            if (!tokenFlag) {
                //动态配置 url 白名单
                kotlin.runCatching {
                    val host: String? = Uri.parse(webData.url).host
                    val whiteListString: String = OnlineConfigFlags.getH5DomainWithToken(VisionApplication.getInstance().applicationContext)
                    val whiteListStringArray: List<String> = whiteListString.split(",")
                    // A URL with no host, for example a relative path, skips the check and keeps
                    // the token setting unchanged.
                    if (host.isNullOrBlank().not()) {
                        val isInTokenList = isHostInList(host!!, whiteListStringArray)

                        if (isInTokenList.not()) {
                            webData.isNeedWithToken = false
                        }
                    }
                }
            }
            return webData
        }

        /**
         * Matches the host exactly or as a subdomain after trimming and lowercasing. With the list
         * " .Example.com,,foo.org", the host "Sub.EXAMPLE.com" becomes "sub.example.com", which
         * ends with ".example.com", so it matches. "badexample.com" does not match, and the empty
         * entry from ",," is skipped.
         */
        private fun isHostInList(host: String, domains: List<String>): Boolean {
            val normalizedHost = host.trim().toLowerCase()
            return domains.any {
                val domain = it.trim().toLowerCase().removePrefix(".")
                domain.isNotEmpty() && (normalizedHost == domain || normalizedHost.endsWith(".$domain"))
            }
        }

    }

    private constructor(url: String) : this() {
        this.url = url
    }

    /**
     * Returns the same flag as isPdf().
     */
    fun isPdfFile() = isPdfFile

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side only shifts every later read. A null string comes back as an empty string.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        rightAction = parcel.readSerializable() as RightAction?
        share = parcel.readParcelable(Share::class.java.classLoader)
        // Each Boolean is stored as one byte, and any nonzero byte reads as true.
        reloadEnable = parcel.readByte() != 0.toByte()
        isShowH5Title = parcel.readByte() != 0.toByte()
        isNeedWithToken = parcel.readByte() != 0.toByte()
        bannerId = parcel.readString() ?: ""
        usePageHistory = parcel.readByte() != 0.toByte()
        @Suppress("UNCHECKED_CAST")
        sensorsData = parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>
        shouldAddGlobalParams = parcel.readByte() != 0.toByte()
        isPdfFile = parcel.readByte() != 0.toByte()
        shouldShowTitleBar = parcel.readByte() != 0.toByte()
        longClickable = parcel.readByte() != 0.toByte()
        hiddenNavigation = parcel.readByte() != 0.toByte()
        useX5Core = parcel.readByte() != 0.toByte()
        disableHardwareLayer = parcel.readByte() != 0.toByte()
    }

    /**
     * These setters change the built object directly, without going through Builder.
     */
    fun setUsePageHistory(usePageHistory: Boolean) {
        this.usePageHistory = usePageHistory
    }

    fun setShare(share: Share) {
        this.share = share
    }

    fun setPdfFile(isPdfFile: Boolean) {
        this.isPdfFile = isPdfFile
    }

    /**
     * Keep this order in step with the Parcel constructor; Booleans are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeSerializable(rightAction)
        parcel.writeParcelable(share, flags)
        parcel.writeByte(if (reloadEnable) 1 else 0)
        parcel.writeByte(if (isShowH5Title) 1 else 0)
        parcel.writeByte(if (isNeedWithToken) 1 else 0)
        parcel.writeString(bannerId)

        parcel.writeByte(if (usePageHistory) 1 else 0)
        parcel.writeMap(sensorsData)
        parcel.writeByte(if (shouldAddGlobalParams) 1 else 0)
        parcel.writeByte(if (isPdfFile) 1 else 0)
        parcel.writeByte(if (shouldShowTitleBar) 1 else 0)
        parcel.writeByte(if (longClickable) 1 else 0)
        parcel.writeByte(if (hiddenNavigation) 1 else 0)
        parcel.writeByte(if (useX5Core) 1 else 0)
        parcel.writeByte(if (disableHardwareLayer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<WebViewData> {
        override fun createFromParcel(parcel: Parcel): WebViewData {
            return WebViewData(parcel)
        }

        override fun newArray(size: Int): Array<WebViewData?> {
            return arrayOfNulls(size)
        }
    }


}
