/*
 * Shows the videos of one album, whose id comes from the fragment arguments or from saved state.
 * The presenter is built with that id, and the adapter is built over the cached recycler view.
 * Clicking a video records the album id, video id and title in a JSON history list in preferences,
 * which holds one entry per album. It keeps its own view cache, which works like
 * VisionLazyFragment's and is cleared when the view is destroyed.
 */
package com.brisazo.vision.vsnapp.album.video

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.fc.nestedscrollview.FCRecyclerView
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.data.AlbumSaveVideoParams
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.brisazo.vision.vsnapp.common.videoList.BaseVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.adapter.VideoListAdapter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView2
import com.brisazo.vision.vsnapp.preferences.VisionPreferences
import com.belromex.appframework.BaseFragmentPresenter

@Suppress("PrivatePropertyName")
@NBSInstrumented
class AlbumDetailVideoFragment : BaseVideoFragment(), VideoListView2 {

    companion object {
        fun newInstance(albumId: String?): AlbumDetailVideoFragment {
            return AlbumDetailVideoFragment().apply {
                val args = Bundle().apply {
                    putString("key_album_id", albumId)
                }
                arguments = args
            }
        }
    }

    /**
     * A null id makes AlbumDetailVideoPresenter log an error and skip loading.
     */
    private var albumId: String? = null

    private var viewCache2: SparseArray<View>? = null

    private var HISTORY_PREF_NAME = "album_history"
    private var HISTORY_PREF_KEY = "albumHistoryVideo"


    override fun initData(savedInstanceState: Bundle?) {
        // get arguments data
        val args = arguments
        // Arguments take precedence whenever the key exists, even with a null value. For example,
        // newInstance(null) stores the key with null, so albumId stays null and saved state is
        // ignored.
        if (args != null && args.containsKey("key_album_id")) {
            albumId = args.getString("key_album_id")
        } else {
            albumId = savedInstanceState?.getString("key_album_id")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null id writes nothing, and on restore getString then yields null anyway.
        if (albumId != null) {
            outState.putString("key_album_id", albumId)
        }
    }

    override fun getPresenter(): BaseFragmentPresenter = setupViews() as BaseFragmentPresenter

    /**
     * The presenter copies albumId when it is built, so changing albumId afterwards does not reach
     * it.
     */
    fun setupViews(): AlbumDetailVideoPresenter {
        return AlbumDetailVideoPresenter(this, albumId)
    }

    override fun createAdapter(): VideoListAdapter {
        // This must run while attached and after the view is inflated, because a null activity or
        // a null recycler view lookup makes this line throw.
        val adapter = AlbumVideoAdapter(activity!!, findCachedView(R.id.recycler_view) as FCRecyclerView)
        adapter.setItemListener(this@AlbumDetailVideoFragment)
        // Video clicks lead to showShareDialog, which only updates the stored history.
        adapter.setVideoClickListener { showShareDialog(it) }
        return adapter
    }


    /**
     * Adds or updates the history entry for this album. For example, with stored [{A, v1}],
     * clicking v2 in album A gives [{A, v2}], while clicking v2 in album B gives [{A, v1}, {B,
     * v2}].
     */
    private fun showShareDialog(video: ShortVideo) {
        val saveParams = AlbumSaveVideoParams(albumId, video.id, video.title)

        // 根据 id， 判断是依旧使用原来的，还是新取得的
        val current =  setupRefreshLayout()
        // find returns the first entry with a matching album id, so only that entry is updated.
        val itemParams = current.find { it.albumId == albumId }
        if (itemParams == null) {
            current.add(saveParams)
        } else {
            itemParams.videoId = video.id
            itemParams.videoTitle = video.title
        }

        val context = VisionApplication.instance
        // The whole list is serialized and written back over the previous value.
        val json = Gson().toJson(current)
        VisionPreferences.save(context, HISTORY_PREF_NAME, HISTORY_PREF_KEY, json)
    }


    /**
     * Loads the stored history list, and a missing or empty stored value yields a new empty list.
     */
    fun setupRefreshLayout(): ArrayList<AlbumSaveVideoParams> {
        val context = VisionApplication.instance
        val json = VisionPreferences.load(context, HISTORY_PREF_NAME, HISTORY_PREF_KEY, "")
        // The TypeToken subclass keeps the list's element type, so Gson builds
        // AlbumSaveVideoParams items.
        val type = AlbumSaveListType().type
        return if (json.isNullOrEmpty()) java.util.ArrayList<AlbumSaveVideoParams>() else Gson().fromJson(json, type)
    }

    override fun getFullscreenArgument(): FullscreenArgument? = FullscreenArgument(albumId = albumId)

    override fun getPlayScene(): String = "fullscreen_type_album"

    override fun findCachedView(resId: Int): View? {
        val cache = (viewCache2 ?: SparseArray<View>().also { viewCache2 = it })
        var cachedView = cache.get(resId)
        if (cachedView == null) {
            // if this view is null, means the root view has not been inflated yet
            val rootView = view ?: return null

            cachedView = rootView.findViewById<View>(resId)
            cache.put(resId, cachedView)
            return cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    /**
     * The cache is cleared after the view is destroyed, so cached views from this hierarchy are
     * not reused.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getPageSource(): String = "专辑详情页"

}
