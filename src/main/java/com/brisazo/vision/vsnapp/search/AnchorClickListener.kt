/*
 * Handles a tap on a recommended anchor's avatar on the search page. It first logs a click event
 * with the anchor's user id and nickname through the fragment's tracker, then opens that anchor's
 * home page.
 */
package com.brisazo.vision.vsnapp.search

import android.view.View
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity

internal class AnchorClickListener constructor(private val info: FollowAnchorInfo,
                                               private val fragment: SearchFragment,
                                               private val gap: Int) : View.OnClickListener {
    /**
     * The constructor value gap is not read here.
     */
    override fun onClick(v: View?) {
        with(fragment){
            createTracker().run {
                setEventName("点击进入播主主页")
                put("authorUserId", info.userId)
                put("authorname", info.nickname)
                track()
            }
            // A null userId is passed on as an empty string, so the anchor page still opens.
            startActivity(AnchorHomeActivity.buildIntent(requireActivity(), info.userId?:""))
        }
    }
}
