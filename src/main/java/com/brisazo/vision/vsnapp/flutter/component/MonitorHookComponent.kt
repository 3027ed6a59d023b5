/*
 * Declares one method-call handler, insertToDb, which takes an optional map and does no work with
 * it.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent

@ServiceFlutterComponent
abstract class MonitorHookComponent {

    @OnMethodCall
    protected fun insertToDb(data: Map<String, Any>?) {
        // Intentionally does nothing.
    }

}
