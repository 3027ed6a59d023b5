/*
 * Declares the view contract for this page, adding nothing to ShortVideoBaseView.
 */
package com.brisazo.vision.vsnapp.anchor.all

import com.brisazo.vision.vsnapp.common.callback.ShortVideoBaseView

interface AnchorAllView : ShortVideoBaseView {
}
