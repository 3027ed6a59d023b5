package com.brisazo.vision.vsnapp.support.webview

/**
 * @description WebView 加载监听
 */
interface WebViewListener {

    fun onPageLoaded()

    fun onPageError()
}
