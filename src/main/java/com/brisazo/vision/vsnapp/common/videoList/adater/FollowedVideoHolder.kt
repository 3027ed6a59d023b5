/*
 * Ties BaseVideoHolder to FollowVideoAdapter without adding behaviour.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

class FollowedVideoHolder(view: View, videoListAdapter: FollowVideoAdapter) :
    BaseVideoHolder(view, videoListAdapter)
