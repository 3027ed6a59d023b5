/*
 * Passes album detail values to its view. detailData is observed with the owner given to onCreate,
 * and each non-null value is sent to showAlbumDetailPage.
 */
package com.brisazo.vision.vsnapp.album.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.vsnapp.album.view.AlbumDetailView
import com.belromex.appframework.LazyFragmentPresenter

/**
 * The constructor is protected and hands a null view to the base presenter.
 */
class AlbumDetailPresenter protected constructor() : LazyFragmentPresenter<AlbumDetailView>(null) {
    private val detailData: MutableLiveData<AlbumDetailInfo> = MutableLiveData()
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        detailData.observe(owner, object : Observer<AlbumDetailInfo?> {
            override fun onChanged(t: AlbumDetailInfo?) {
                // Null values are skipped, so posting null never clears a page that is already
                // shown.
                t?.let {
                    view.showAlbumDetailPage(it)
                }
            }
        })
    }
}
