/*
 * Binds a view model's page status to a PageView: each state set on pageStatus calls the matching
 * show method while the owner is active, and a null value does nothing. Java callers reach it as
 * ViewModelHelper.observe.
 */
@file:JvmName("ViewModelHelper")

package com.belromex.mvvmframework

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun BaseViewModel.observe(owner: LifecycleOwner, iPageView: PageView) {
    this.pageStatus.observe(owner, Observer { state ->
        when (state) {
            ViewState.LOADING -> iPageView.showLoading()
            ViewState.EMPTY -> iPageView.showEmpty()
            ViewState.ERROR -> iPageView.showError()
            ViewState.CONTENT -> iPageView.showContent()
            else -> {
            }
        }
    })
}
