/*
 * Live view type; it declares nothing beyond ShortVideoBaseView's callbacks.
 */
package com.brisazo.vision.vsnapp.common.callback

interface ShortVideoLiveView : ShortVideoBaseView {

}
