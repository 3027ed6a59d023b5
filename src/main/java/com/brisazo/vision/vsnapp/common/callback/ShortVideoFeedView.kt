/*
 * Feed view type; it adds nothing to ShortVideoBaseView's callbacks.
 */
package com.brisazo.vision.vsnapp.common.callback

interface ShortVideoFeedView : ShortVideoBaseView
