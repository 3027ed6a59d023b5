package com.brisazo.data.topic

/**
 * desc   :专题中的图片资源
 */
class ModuleCover(val url: String? = null, val width: Int? = null, val height: Int? = null)
