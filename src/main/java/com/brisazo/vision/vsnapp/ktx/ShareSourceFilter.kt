/*
 * Predicate for putParamIf in appendEnterSource, true only for a non-null old entersource value
 * equal to one of four listed strings.
 */
package com.brisazo.vision.vsnapp.ktx

/**
 * 判断 entersource 参数的旧值是否可被覆盖
 */
internal object ShareSourceFilter : (String?) -> Boolean {
    fun isShareSourceValue(oldValue: String): Boolean {
        return oldValue == "app_sharechat" || oldValue == "app_sharemoments"
                || oldValue == "app_sharebill" || oldValue == "entersourcevalue"
    }

    override fun invoke(oldValue: String?): Boolean {
        return oldValue != null && isShareSourceValue(oldValue)
    }

}
