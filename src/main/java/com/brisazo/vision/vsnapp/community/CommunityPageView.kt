/*
 * View contract that adds nothing beyond ShortVideoDetailView.
 */
package com.brisazo.vision.vsnapp.community

import com.brisazo.vision.vsnapp.common.callback.ShortVideoDetailView

interface CommunityPageView : ShortVideoDetailView
