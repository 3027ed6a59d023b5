/*
 * BaseVideoHolder tied to a NavigationVideoAdapter, adding no behaviour of its own.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View

class NavigationVideoHolder(view: View, videoListAdapter: NavigationVideoAdapter) : BaseVideoHolder(view, videoListAdapter)
