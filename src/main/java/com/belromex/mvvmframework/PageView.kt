/*
 * Four callbacks that a view implements so that observe can forward each page status change to it.
 */
package com.belromex.mvvmframework

interface PageView {
    fun showLoading()
    fun showEmpty()
    fun showError()
    fun showContent()
}
