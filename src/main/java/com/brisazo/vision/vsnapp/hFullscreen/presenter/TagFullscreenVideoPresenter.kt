/*
 * Fullscreen video presenter bound to TagImmersiveModel, adding nothing to its base.
 */
package com.brisazo.vision.vsnapp.hFullscreen.presenter

import com.brisazo.vision.vsnapp.immersive.model.TagImmersiveModel

class TagFullscreenVideoPresenter : BaseFullscreenVideoPresenter<TagImmersiveModel>() {
}
