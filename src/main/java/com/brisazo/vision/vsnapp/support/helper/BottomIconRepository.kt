/*
 * Keeps the home bottom-tab list in three forms: a JSON copy in preferences, an in-memory current
 * list, and local copies of each entry's icon images. refreshIcons either clears both lists or,
 * for a non-empty list, reuses saved file paths, downloads missing images and persists the list.
 * It persists again as each download finishes. Every persist runs applyJumpInfo, which fills
 * page-type fields and makes that list current. getCurrentIcons falls back to the saved list, then
 * to the built-in defaults.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.liulishuo.okdownload.DownloadTask
import com.brisazo.data.VisionStock
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.download.DownloadHelper
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.ktx.removePreferences
import com.brisazo.vision.httpprovider.api.util.RequestHasher
import java.io.File

/**
 * 底部导航数据仓库
 */
@NBSInstrumented
object BottomIconRepository {

    /**
     * One shared instance, set as the stock of every entry whose jump URL resolves to QUOTATION or
     * ROOT_QUOTATION, both in applyJumpInfo and in getIconsWithStock.
     */
    val quoteStock = VisionStock().apply {
        name = "上证指数"
        market = "sh"
        code = "000001"
    }

    /**
     * Built-in tabs with empty icon URLs and defaultFlag set, so their images come from
     * getTabIconRes by page type; these same objects are mutated in place each time they are used
     * as a fallback.
     */
    private val defaultIcons = listOf(
            HomeBottomIconData(1, "", "", "", "brisazo://com.brisazo.vision/home", "首页").apply {
                this.defaultFlag = true
            },
            HomeBottomIconData(2, "", "", "", "brisazo://com.brisazo.vision/course", "课程").apply {
                this.defaultFlag = true
            },
            HomeBottomIconData(3, "", "", "", "brisazo://com.brisazo.vision/liveHall", "直播").apply {
                this.defaultFlag = true
            },
            HomeBottomIconData(4, "", "", "", "brisazo://com.brisazo.vision/theme?id=337&type=6", "基金").apply {
                this.defaultFlag = true
            },
            HomeBottomIconData(5, "", "", "", "brisazo://com.brisazo.vision/mine", "我的").apply {
                this.defaultFlag = true
            }
    )

    private const val KEY_BOTTOM_ICONS = "home_bottom_icon_v2"

    var cachedIcons: List<HomeBottomIconData>? = null
    /**
     * Set only by applyJumpInfo and cleared by fetchRemoteIcons; getCurrentIcons rebuilds it
     * whenever it is null or empty.
     */
    private var currentIcons: List<HomeBottomIconData>? = null

    /**
     * A null or empty list removes the saved JSON and clears the current list, so the next
     * getCurrentIcons falls back to the defaults; otherwise the given list is cached and becomes
     * current.
     */
    fun refreshIcons(fallback: List<HomeBottomIconData>?) {
        if (fallback == null || fallback.isEmpty()) {
            fetchRemoteIcons()
        } else {
            cacheIconImages(fallback)
        }
    }

    private fun fetchRemoteIcons() {
        VisionApplication.getInstance().removePreferences(KEY_BOTTOM_ICONS)
        currentIcons = null
    }

    /**
     * Query and fragment are cut before taking the last segment, so "icons/tab.webp?v=3#x" gives
     * ".webp", "cdn.host/tab" gives "" because a dot outside the last segment is ignored, and
     * "a.tar.gz" gives ".gz".
     */
    private fun extensionOf(url: String): String {
        val name = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot >= 0) name.substring(dot) else ""
    }

    private fun cacheIconImages(icons: List<HomeBottomIconData>) {
        if (icons.isEmpty()) {
            return
        }
        val dir = File(VisionApplication.getInstance().filesDir.absolutePath + "/image")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // File paths already known for the same image URL in the saved list are copied onto the
        // new entries, matched by URL rather than by id, so unchanged images are not fetched
        // again.
        val cachedBottomIcons = loadIcons()
        icons.forEach {
            cachedBottomIcons
                    ?.firstOrNull { icon -> it.defaultIcon == icon.defaultIcon }
                    ?.let { icon ->
                        it.defaultIconFilePath = icon.defaultIconFilePath
                    }
            cachedBottomIcons
                    ?.firstOrNull { icon -> it.chosenIcon == icon.chosenIcon }
                    ?.let { icon ->
                        it.chosenIconFilePath = icon.chosenIconFilePath
                    }
        }
        val tasks = ArrayList<DownloadTask>()
        icons.forEach {
            // A download is queued only for a non-blank URL whose path is blank or whose file no
            // longer exists; the file name is RequestHasher.md5 of the URL plus its extension,
            // placed in the image directory.
            if (it.defaultIconFilePath.isNullOrBlank() || !File(it.defaultIconFilePath).exists()) {
                it.defaultIcon?.takeUnless { it.isBlank() }
                        ?.let { path ->
                            val hash = RequestHasher.md5(path)
                            // Keeps the extension with its dot, e.g. "a/b.png" gives ".png"; with
                            // no dot in the last path segment the extension is empty.
                            val format = extensionOf(path)
                            tasks.add(
                                    DownloadHelper.createTask(path, dir, "$hash$format")
                                            .build().apply {
                                                // The tag joins the URL with a slot suffix, so the
                                                // finish callback can tell a default image from a
                                                // chosen one even when both use the same URL.
                                                setTag("${it.defaultIcon}_default")
                                            }
                            )
                        }
            }
            if (it.chosenIconFilePath.isNullOrBlank() || !File(it.chosenIconFilePath).exists()) {
                it.chosenIcon?.takeUnless { it.isBlank() }
                        ?.let { path ->
                            val hash = RequestHasher.md5(path)
                            val format = extensionOf(path)
                            tasks.add(
                                    DownloadHelper.createTask(path, dir, "$hash$format")
                                            .build()
                                            .apply {
                                                setTag("${it.chosenIcon}_chosen")
                                            }
                            )
                        }
            }
        }
        // The list is saved before downloads start, so the copied paths take effect at once;
        // entries still downloading keep a blank or missing path until their task finishes.
        persistIcons(icons)
        if (tasks.size <= 0) return
        // Runs once per finished task. On the main thread it writes the file path to every entry
        // whose tag matches, at most one slot per entry. It then persists the whole list again,
        // which also re-runs applyJumpInfo.
        DownloadHelper.enqueue(tasks.toTypedArray(), onFinish = { task ->
            ThreadUtils.runOnMainThread {
                icons.forEach {
                    when {
                        "${it.defaultIcon}_default" == task.tag -> it.defaultIconFilePath = task.file?.absolutePath
                        "${it.chosenIcon}_chosen" == task.tag -> it.chosenIconFilePath = task.file?.absolutePath
                    }
                }
                persistIcons(icons)
            }
        })
    }

    fun getCurrentIcons(): List<HomeBottomIconData> {
        if (currentIcons.isNullOrEmpty()) {
            // Only a null saved list falls back to the defaults, so a saved empty list becomes
            // current as it is; the non-null assertion below holds because applyJumpInfo assigns
            // the non-null list it was given.
            applyJumpInfo(loadIcons() ?: defaultIcons)
        }
        return currentIcons!!
    }

    fun loadIcons(): List<HomeBottomIconData>? {
        return readSavedIcons()
    }

    private fun getStoredBadge(url: String?): String {
        return VisionApplication.getInstance().getPreference(url.orEmpty(), "")
    }

    /**
     * Sets the same page-type fields as applyJumpInfo on a freshly parsed list, or on the shared
     * defaults, without making that list current.
     */
    fun getIconsWithStock(): List<HomeBottomIconData> {
        val icons = readSavedIcons() ?: defaultIcons
        icons.forEach {
            val pageType = BrisazoUrlRouter.getJumpMessage(it.jumpUrl)?.type
            it.stock = when (pageType) {
                PageType.QUOTATION, PageType.ROOT_QUOTATION -> quoteStock
                else -> null
            }
            it.enableRefresh = when (pageType) {
                PageType.INDEX, PageType.HOME -> true
                else -> false
            }
        }
        return icons
    }

    fun getDefaultIcons(): List<HomeBottomIconData> {
        return defaultIcons
    }

    /**
     * 选中状态图标：默认菜单返回本地资源id，否则返回配置的图标
     */
    fun getChosenTabIcon(data: HomeBottomIconData): Any {
        // For default entries the result is an Int resource id; a jump URL that does not resolve
        // passes a null type, which getTabIconRes maps to the home icon.
        return if (data.defaultFlag) {
            getTabIconRes(BrisazoUrlRouter.getJumpMessage(data.jumpUrl)?.type, true)
        } else {
            data.getShowChosenIcon()
        }
    }

    /**
     * 未选中状态图标：默认菜单返回本地资源id，否则返回配置的图标
     */
    fun getDefaultTabIcon(data: HomeBottomIconData): Any {
        return if (data.defaultFlag) {
            getTabIconRes(BrisazoUrlRouter.getJumpMessage(data.jumpUrl)?.type, false)
        } else {
            data.getShowDefaultIcon()
        }
    }

    fun isIconListChanged(newData: List<HomeBottomIconData>, coming: List<HomeBottomIconData>?): Boolean {
        return true
    }

    fun readSavedIcons(): List<HomeBottomIconData>? {
        // A blank preference, a parse failure or JSON that Gson reads as null all give null, which
        // callers treat as nothing saved.
        val iconsString = VisionApplication.getInstance().getPreference(KEY_BOTTOM_ICONS, "")
        if (iconsString.isBlank()) {
            return null
        }
        var rawList: List<HomeBottomIconData>? = null
        try {
            rawList = Gson().fromJson(iconsString, BottomIconListType().getType())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rawList
    }

    /**
     * 持久化
     */
    private fun persistIcons(iconsList: List<HomeBottomIconData>) {
        // Writes to the preferences file named after the package, and apply queues the write
        // asynchronously; if serialization throws, an empty string is stored, which readSavedIcons
        // then reads as nothing saved.
        val preferences = VisionApplication.getInstance().getSharedPreferences(VisionApplication.getInstance().packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        val iconsString = try {
            NBSGsonInstrumentation.toJson(Gson(), iconsList)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        editor.putString(KEY_BOTTOM_ICONS, iconsString)
        editor.apply()
        applyJumpInfo(iconsList)
    }

    /**
     * 角标不为空且与已保存的角标不同时返回true
     */
    fun hasBadgeChanged(item: HomeBottomIconData?): Boolean {
        // A null item or badge gives false; the stored badge is looked up under the page type name
        // from the jump URL, or under an empty key when the URL does not resolve.
        return item?.badge?.run {
            this.isNotBlank() && this != getStoredBadge(BrisazoUrlRouter.getJumpMessage(item.jumpUrl)?.type?.name)
        } ?: false
    }

    /**
     * Writes under the caller's key in the package-named preferences file; apply queues the write
     * asynchronously.
     */
    fun saveBadgeUrl(key: String, badgeUrl: String) {
        val preferences = VisionApplication.getInstance().getSharedPreferences(VisionApplication.getInstance().packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString(key, badgeUrl)
        editor.apply()
    }

    /**
     * Maps a page type to its selected or unselected tab drawable; a null type or any type not
     * listed falls back to the home pair, e.g. CHOICE with choose true gives icon_tab_fund_press.
     */
    fun getTabIconRes(type: PageType?, choose: Boolean): Int {
        return when (type) {
            PageType.HOME, PageType.INDEX -> if (choose) R.mipmap.icon_tab_home_press else R.mipmap.icon_tab_home_normal

            PageType.QUOTATION, PageType.ROOT_QUOTATION -> if (choose) R.mipmap.icon_tab_quotation_press else R.mipmap.icon_tab_quotation_normal
            PageType.LIVE_HALL -> if (choose) R.mipmap.icon_tab_live_press else R.mipmap.icon_tab_live_normal
            PageType.HOT, PageType.SQUARE -> if (choose) R.mipmap.icon_square_focus else R.mipmap.icon_square_normal
            PageType.MINE -> if (choose) R.mipmap.icon_tab_me_press else R.mipmap.icon_tab_me_normal
            PageType.CHOOSE_STOCK -> if (choose) R.mipmap.icon_tab_choose_stock_press else R.mipmap.icon_tab_choose_stock_normal
            PageType.MINI_VIDEO3 -> if (choose) R.mipmap.icon_tab_mini_press else R.mipmap.icon_tab_mini_normal
            PageType.CIRCLE_DETAIL -> if (choose) R.mipmap.icon_tab_circle_press else R.mipmap.icon_tab_circle_normal
            PageType.COURSE_HOME -> if (choose) R.mipmap.icon_tab_course_press else R.mipmap.icon_tab_course_normal
            PageType.CHOICE -> if (choose) R.mipmap.icon_tab_fund_press else R.mipmap.icon_tab_fund_normal
            else -> {
                if (choose) R.mipmap.icon_tab_home_press else R.mipmap.icon_tab_home_normal
            }
        }
    }

    /**
     * Mutates each entry in place: QUOTATION and ROOT_QUOTATION get quoteStock, INDEX and HOME get
     * enableRefresh true, and all other entries have both fields cleared; the list, even null,
     * then replaces currentIcons.
     */
    private fun applyJumpInfo(icons: List<HomeBottomIconData>?) {
        icons?.forEach {
            val pageType = BrisazoUrlRouter.getJumpMessage(it.jumpUrl)?.type
            it.stock = when (pageType) {
                PageType.QUOTATION, PageType.ROOT_QUOTATION -> quoteStock
                else -> null
            }
            it.enableRefresh = when (pageType) {
                PageType.INDEX, PageType.HOME -> true
                else -> false
            }
        }
        currentIcons = icons
    }

    /**
     * Captures the generic list type, so Gson can deserialize into HomeBottomIconData elements
     * even though generics are erased at runtime.
     */
    class BottomIconListType : TypeToken<List<HomeBottomIconData>>()
}
