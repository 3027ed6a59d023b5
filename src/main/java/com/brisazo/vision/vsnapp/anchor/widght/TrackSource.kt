package com.brisazo.vision.vsnapp.anchor.widght

/**
 * 埋点来源：页面名称与来源
 */
class TrackSource(val pageName: String, val source: String)
