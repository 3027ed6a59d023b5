/*
 * BaseVideoHolder tied to a RankingListVideoAdapter, adding no behaviour of its own.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

class RankingListHolder(view: View, videoListAdapter: RankingListVideoAdapter) : BaseVideoHolder(view, videoListAdapter)
