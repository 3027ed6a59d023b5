/*
 * User view type with only ShortVideoBaseView's callbacks, adding none.
 */
package com.brisazo.vision.vsnapp.common.callback

interface ShortVideoUserView : ShortVideoBaseView
