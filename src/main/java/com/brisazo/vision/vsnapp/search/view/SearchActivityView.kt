/*
 * Marker contract for the search activity that adds nothing to the base view.
 */
package com.brisazo.vision.vsnapp.search.view

import com.belromex.mvpframework.view.BaseView

interface SearchActivityView : BaseView {
}
