/*
 * Holds one column's display data and works out which colors to show. Each getReal* method uses
 * the top-banner value only when isUserTopBannerColorConfig is exactly true and that value is
 * non-null. Otherwise it falls back to bgColor or fontColor. The private switch treats a null flag
 * the same as false.
 */
package com.brisazo.data.main

/**
 * @param bgColor: 非必填
 * @param fontColor: 非必填，字体颜色
 * @param width: 图片原始宽度
 * @param height: 图片原始高度
 */
data class MainColumn(val id: Int,
                      val name: String?,
                      val jumpUrl: String?,
                      val image: String? = null,
                      var bgColor: String? = null,
                      var fontColor: String? = null,
                      val updatedAt: String? = null,
                      val width: Int? = null,
                      val height: Int? = null,
                      var isDefault: Boolean? = null,
                      /**
                       * 栏目背景色  温馨提醒:   当isUserTopBannerColorConfig   为true,   才使用，不用  bgColor的背景色
                       */
                      var bgColorByTopBanner: String? = null,
                      /**
                       * 字体选中色
                       */
                      var textSelectedColor: String? = null,
                      /**
                       * 字体未选中色
                       */
                      var textUnselectedColor: String? = null,
                      /**
                       * 用户偏好配色与顶部背景配色开关
                       */
                      var isUserTopBannerColorConfig: Boolean? = null) {

    /**
     * 获取最终的背景色
     */
    fun getRealBgColor(): String? {
        // Both conditions are needed. With the switch true but bgColorByTopBanner null, this
        // returns bgColor, which may itself be null.
        return if (isUserTopBannerColorConfigOn() && bgColorByTopBanner != null) {
            bgColorByTopBanner
        } else bgColor
    }

    /**
     * The selected and unselected getters share fontColor as their fallback. With the switch off,
     * both states show the same color.
     */
    fun getRealSelectFontColor(): String? {
        return if (isUserTopBannerColorConfigOn() && textSelectedColor != null) {
            textSelectedColor
        } else fontColor
    }

    fun getRealUnSelectFontColor(): String? {
        // With the switch on and only textSelectedColor set, the selected state uses it, while
        // this getter still returns fontColor.
        return if (isUserTopBannerColorConfigOn() && textUnselectedColor != null) {
            textUnselectedColor
        } else fontColor
    }

    /**
     * 用户偏好配色与顶部背景配色开关
     */
    private fun isUserTopBannerColorConfigOn(): Boolean = isUserTopBannerColorConfig == true
}
