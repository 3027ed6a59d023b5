/*
 * Shows the latest albums in a vertical pull-to-refresh list inside a progress container that
 * switches between loading, empty and content states. initViews wires the adapter and listeners
 * once the view exists. The presenter then calls back through the AlbumListView methods, and both
 * showAlbums and showEmpty also end any running refresh animation. Tapping an item records a
 * tracking event and then opens that album's detail screen.
 */
package com.brisazo.vision.vsnapp.album.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_album_list.*

class LatestAlbumListFragment : VisionBaseFragment<LatestAlbumListPresenter>(), AlbumListView {

    override fun createPresenter(): LatestAlbumListPresenter = LatestAlbumListPresenter(this)

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun hideLoading() {
        progress_content.hideProgress()
    }


    // Finishing the refresh here stops the pull-to-refresh header when a refresh returns no
    // albums.
    override fun showEmpty() {
        progress_content.showEmpty()
        refresh_layout.finishRefresh()
    }

    private var albumAdapter: AlbumListAdapter? = null

    override fun showAlbums(datas: List<AlbumDetailInfo>) {
        // The list is cast to ArrayList before being handed to the adapter, and nothing is set if
        // initViews has not created the adapter yet.
        albumAdapter?.setItems(datas as ArrayList<AlbumDetailInfo>)
        rv_album_list.reloadData()
        refresh_layout.finishRefresh()
    }

    override fun onPageHidden() {
        progress_content.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry from the progress container reloads with the full-page loading indicator
                // shown.
                presenter.loadAlbums()
            }
        })
        // The latest albums come from a single request with no paging, so load-more is off.
        refresh_layout.setEnableLoadMore(false)
        // Pull-to-refresh reloads without the full-page loading indicator, because the refresh
        // header already shows progress.
        refresh_layout.setOnRefreshListener { presenter.loadAlbums(false) }
        rv_album_list.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        albumAdapter = AlbumListAdapter().apply {
            // The adapter and the click tracker below both get the same fixed page title from
            // getPageTitle.
            setPageTitle(getPageTitle())
        }
        // The position argument is ignored.
        albumAdapter?.itemClickListener = { albumDetailInfo, _ ->
            AlbumTracker.trackAlbumClick(getPageTitle(), albumDetailInfo)
            AppUtil.openAlbumDetail(activity, albumDetailInfo)
        }
        rv_album_list.setAdapter(albumAdapter)
    }

    override fun getPageTitle(): String = "最新专辑页"
}
