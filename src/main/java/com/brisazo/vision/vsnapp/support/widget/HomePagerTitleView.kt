/*
 * Builds one tab title for the home page navigator from a MainColumn. A tab with no image gets a
 * scaling text title, and any other tab gets an image loaded with Glide. The constructor does all
 * setup in a fixed order: inflate the layout, build the text or image, pad the first and last
 * tabs, then add a red dot when the tab's jump URL routes to the FOLLOW or HOT page. Navigator
 * callbacks recolor and restyle the text on selection, and scale it between scaleFactor and 1
 * while it enters or leaves. Child views are looked up through a small cache keyed by id.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.brisazo.data.main.MainColumn
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.makeVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.follow.FollowTabState
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.brisazo.vision.vsnapp.support.indicator.TabIndexHolder
import com.brisazo.vision.vsnapp.support.indicator.TabMetrics
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.belromex.logutil.LogUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 首页导航栏 设置首页标签样式,若有角标则增设角标
 */
class HomePagerTitleView(private val titleViewMeasure: TabMetrics, context: Context, index: Int, tabs: List<MainColumn>) :
    CommonPagerTitleView(context) {

    /**
     * 缓存要操作的View
     */
    private var viewCache: SparseArray<View?>? = null
    /**
     * Holds the unselected color last read from the tab at TabIndexHolder's index. It persists
     * between calls, so an out-of-range index reuses the earlier value, or the default while it is
     * still null.
     */
    private var unSelectFontColor: String? = null
    /**
     * Smallest scale of an unselected text title; enter and leave progress interpolate between
     * this value and 1.
     */
    private val scaleFactor = 0.8947f

    init {
        setContentView(R.layout.home_pager_title_layout)
        // A null or empty image selects the text title; any other value is handed to Glide as the
        // image source.
        if (tabs[index].image.isNullOrEmpty()) {
            // 无图片icon的，有标题
            val imageView = findCachedView<ImageView>(R.id.title_image)
            imageView.hide()

            val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context, false)
            scaleTransitionPagerTitleView.text = tabs[index].name
            // titleSize is applied in raw pixels, so TabMetrics must supply pixels, not sp or dp.
            scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleViewMeasure.titleSize)
            (findCachedView(R.id.home_page_layout) as RelativeLayout).addView(scaleTransitionPagerTitleView)

            setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // A selected tab takes its own selected color and the typeface from FontFaces;
                    // onDeselected restores the normal default typeface.
                    scaleTransitionPagerTitleView.setTextColor(resolveSelectedColor(tabs, index))
                    scaleTransitionPagerTitleView.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    // Unlike the selected color, this color comes from the tab at TabIndexHolder's
                    // index, not from the index passed in here.
                    scaleTransitionPagerTitleView.setTextColor(resolveUnselectedColor(tabs, index))
                    scaleTransitionPagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    // Grows from scaleFactor to 1 as the tab enters: at enterPercent 0.5 the scale
                    // is 0.8947 + 0.1053 × 0.5 ≈ 0.947.
                    scaleTransitionPagerTitleView.scaleX = scaleFactor + (1 - scaleFactor) * enterPercent
                    scaleTransitionPagerTitleView.scaleY = scaleFactor + (1 - scaleFactor) * enterPercent
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    // Mirrors onEnter and shrinks toward scaleFactor: leavePercent 0.5 gives 1 −
                    // 0.1053 × 0.5 ≈ 0.947, and 1.0 gives 0.8947.
                    scaleTransitionPagerTitleView.scaleX = 1 + (scaleFactor - 1) * leavePercent
                    scaleTransitionPagerTitleView.scaleY = 1 + (scaleFactor - 1) * leavePercent
                }
            })
        } else {
            // 有图标的，无标题
            findCachedView<ImageView>(R.id.title_image).makeVisible()
            Glide.with(context).load(tabs[index].image).into(findCachedView<ImageView>(R.id.title_image))
        }

        // Padding goes on the whole title view, so the first tab is inset from the left edge and
        // the last from the right.
        applyEdgePadding(context, index, tabs, this)

        // 是否需要角标
        val jumpMessage = UrlRouter.getJumpMessage(tabs[index].jumpUrl)
        // A null jump message gives a null type, so no red dot is added.
        val pageType = jumpMessage?.type

        if (pageType == PageType.FOLLOW || pageType == PageType.HOT) {
            addRedDot(pageType)
        }
    }

    /**
     * 设置导航栏角标
     */
    private fun addRedDot(pageType: PageType?) {
        // The dot is created for both page types. Its tag lets other code find it later with
        // findViewWithTag.
        val iv_red_dot = ImageView(context)

        //是否显示红点
        if (pageType == PageType.FOLLOW) {
            // show is called only when the follow tab is past its first use.
            val follow_first_use = FollowTabState.isFirstUse()
            if (!follow_first_use) {
                iv_red_dot.show()
            }
            iv_red_dot.tag = "follow_tab_home"
        } else if (pageType == PageType.HOT) {
            // Visible only when noticeVisible holds exactly true; a null value counts as false.
            iv_red_dot.visibleIf(AppGlobalMessageUtil.noticeVisible.value == true)
            iv_red_dot.tag = "hot_tab_home"
        }

        // A 6dp circle pinned top-right with a 9dp top margin, added directly to this view.
        val lp = FrameLayout.LayoutParams(
            VisionApplication.getInstance().dp2px(6f),
            VisionApplication.getInstance().dp2px(6f)
        )
        lp.gravity = Gravity.TOP or Gravity.RIGHT
        lp.topMargin = VisionApplication.getInstance().dp2px(9f)
        lp.rightMargin = VisionApplication.getInstance().dp2px(0f)
        iv_red_dot.layoutParams = lp
        iv_red_dot.setBackgroundResource(R.drawable.bg_circle_red)
        addView(iv_red_dot)
    }

    /**
     * 设置首页颜色
     */
    private fun resolveSelectedColor(tabs: List<MainColumn>, index: Int): Int {
        // Stored colors have no leading '#', so FF3300 becomes #FF3300. A blank value, or one that
        // parseColor rejects (for example one that already starts with '#'), falls back to the
        // default.
        return tabs[index].getRealSelectFontColor().let {
            when {
                it.isNullOrBlank() -> defaultSelectedColor
                else -> try {
                    Color.parseColor("#${it}")
                } catch (e: Exception) {
                    LogUtil.d("HomePagerTitleView", "parse home page title color[#${it}] error")
                    defaultSelectedColor
                }
            }
        }
    }

    private fun resolveUnselectedColor(tabs: List<MainColumn>, index: Int): Int {
        val tabIndex = TabIndexHolder.get()
        // The range check keeps an unset or stale index such as -1 from throwing; the field then
        // keeps its earlier value.
        if (tabIndex > -1 && tabIndex < tabs.size) {
            unSelectFontColor = tabs[tabIndex].getRealUnSelectFontColor()
        }
        return when {
            unSelectFontColor.isNullOrBlank() -> defaultUnSelectedColor
            else -> try {
                Color.parseColor("#${unSelectFontColor}")
            } catch (e: Exception) {
                LogUtil.d("HomePagerTitleView", "parse home page title color[#${unSelectFontColor}] error")
                defaultUnSelectedColor
            }
        }
    }

    private val defaultSelectedColor: Int
        private get() = Color.parseColor("#1a1a1a")
    private val defaultUnSelectedColor: Int
        private get() = Color.parseColor("#333333")

    /**
     * 首尾标签的边距
     */
    private fun applyEdgePadding(context: Context, index: Int, tabs: List<MainColumn>, view: View) {
        val left: Int
        val right: Int
        // With a single tab, index 0 is also the last index, but this branch wins, so only left
        // padding is set.
        if (index == 0) {
            left = titleViewMeasure.headPadding
            right = 0
        } else if (index == tabs.size - 1) {
            left = 0
            right = titleViewMeasure.headPadding
        } else {
            left = 0
            right = 0
        }
        view.setPadding(left, 0, right, 0)
    }

    /**
     * Creates the cache on first use and stores each view after its first findViewById, so repeat
     * lookups skip the tree search. An id missing from the layout throws at the !!.
     */
    private fun <T : View?> findCachedView(resId: Int): T {
        if (null == viewCache) {
            viewCache = SparseArray()
        }
        var view: T?
        view = viewCache?.get(resId) as T?
        if (null == view) {
            view = findViewById<View>(resId) as T
            viewCache?.put(resId, view)
        }
        return view!!
    }

}
