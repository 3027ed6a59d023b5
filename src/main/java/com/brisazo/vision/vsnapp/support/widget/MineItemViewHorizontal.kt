package com.brisazo.vision.vsnapp.support.widget

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Only a protected no-argument constructor exists, so it can't be constructed from outside.
 */
class MineItemViewHorizontal protected constructor() : ConstraintLayout(null) {

}
