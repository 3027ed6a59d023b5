package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumData
import com.brisazo.data.filter.FilterBoxItemData
import com.belromex.mvpframework.view.BaseView

import java.util.ArrayList

/**
 * Besides showing results, the view supplies the current sort value and selected filter ids back to
 * its caller.
 */
interface AlbumFilterView: BaseView {
    fun showFilterAlbum(albumData: AlbumData)

    fun showError()

    fun showEmpty()

    /** A failed load after a filter change: the error shows in the list area only. */
    fun showFilterError()

    /**
     * Album data may be null here, unlike showFilterAlbum.
     */
    fun showFilterList(albumData: AlbumData?)

    /** The sort column the list is requested with. */
    fun getSortValue(): String

    fun showFilters(filters: ArrayList<FilterBoxItemData>?)

    fun showFilterEmpty()

    /**
     * Returns ids of the filters currently chosen by the user.
     */
    fun getSelectedFilterIds(): ArrayList<Int>
}
