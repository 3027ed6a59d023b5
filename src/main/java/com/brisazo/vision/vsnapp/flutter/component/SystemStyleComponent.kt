/*
 * Declares loadCustomFont as an abstract @InvokeMethod that takes a font name and a font file
 * path.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.InvokeMethod
import com.brisazo.flutter.core.annotation.SystemFlutterComponent

@SystemFlutterComponent
abstract class SystemStyleComponent {

    @InvokeMethod
    abstract fun loadCustomFont(fontName: String, fontPath: String)

}
