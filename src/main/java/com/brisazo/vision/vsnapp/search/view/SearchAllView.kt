/*
 * Combined search result contract: shows a result that may be null, a loading state, or an error.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.main.SearchAll
import com.belromex.mvpframework.view.BaseView

interface SearchAllView : BaseView {
    fun showSearchAll(result: SearchAll?)
    fun showLoading()
    fun showError()
}
