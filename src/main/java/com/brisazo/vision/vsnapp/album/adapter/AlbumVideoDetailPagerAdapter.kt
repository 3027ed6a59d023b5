/*
 * Supplies the fragments for an album video detail screen's tabs: description, catalog, comments
 * and ratings. The page count comes from the constructor, and positions past 3 get an empty
 * `Fragment`. `getItem` builds new fragments, while `instantiateItem` records whichever fragment
 * the pager actually uses. That lets callers reach the live comment, describe, catalog and
 * appraise pages through the read-only properties once those pages are created.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailCatalogFragment
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailDescribeFragment
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailPayDescribeFragment
import com.brisazo.vision.vsnapp.appraise.AppraiseFragment
import com.brisazo.vision.vsnapp.videodetail.newcomment.AlbumVideoCommentFragment

class AlbumVideoDetailPagerAdapter(
        private val fragmentManager: FragmentManager,
        count: Int,
        private val albumId: String,
        albumtitle: String,
        private val video: ShortVideo,
        private val albumDetail: AlbumDetailInfo?
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Sized by `count`, so `getCount` depends on it and not on how many positions `getItem`
     * handles.
     */
    private val fragments = arrayOfNulls<Fragment>(count)

    var commentFragment: AlbumVideoCommentFragment? = null
        private set
    var describeFragment: AlbumVideoDetailDescribeFragment? = null
        private set
    var catalogFragment: AlbumVideoDetailCatalogFragment? = null
        private set
    var appraiseFragment: AppraiseFragment? = null
        private set


    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                // A paid album (`shouldPay == true`) gets the pay description page. A null
                // `albumDetail` or a false flag falls back to the plain description page.
                if (albumDetail?.shouldPay == true)
                    AlbumVideoDetailPayDescribeFragment.newInstance(albumId)
                else
                    AlbumVideoDetailDescribeFragment.newInstance(albumId)
            }
            1 -> {
                AlbumVideoDetailCatalogFragment.newInstance(albumId, albumDetail)
            }
            2 -> {
                // A null video id is passed as 0.
                AlbumVideoCommentFragment.newInstance(video.id ?: 0L, video, albumDetail)
            }
            3 -> {
                AppraiseFragment.newInstance(albumDetail?.ratingInfo?.targetType?.value, albumDetail?.ratingInfo?.targetId)
            }
            else -> {
                Fragment()
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // `FragmentPagerAdapter.instantiateItem` returns a fragment the `FragmentManager` already
        // holds for this position, or calls `getItem` if it has none. Recording the result here
        // therefore also captures fragments restored by the manager, which `getItem` never
        // returns.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        // Each typed property is set only when the fragment is an instance of that type. Until its
        // page is created, the property stays null.
        if (fragment is AlbumVideoCommentFragment) {
            commentFragment = fragment
        }
        if (fragment is AlbumVideoDetailDescribeFragment) {
            describeFragment = fragment
        }
        if (fragment is AlbumVideoDetailCatalogFragment) {
            catalogFragment = fragment
        }
        if (fragment is AppraiseFragment) {
            appraiseFragment = fragment
        }
        return fragment
    }
}
