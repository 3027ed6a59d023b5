/*
 * Declares a FrameLayout subclass whose only constructor is protected and takes no arguments.
 */
package com.brisazo.elderwand.quote.support.widget

import android.widget.FrameLayout

class VisionErrorView protected constructor() : FrameLayout(null)
