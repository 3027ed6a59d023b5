/*
 * Declares an empty FrameLayout subclass whose only constructor is protected.
 */
package com.belromex.simulated.trading.support.widget

import android.widget.FrameLayout

class VisionErrorView protected constructor() : FrameLayout(null) {


}
