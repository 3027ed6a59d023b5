/*
 * Holds one process-wide mutable enabled flag that starts true.
 */
package com.brisazo.vision.vsnapp.common.toggle

object ToggleSwitch {
    var enabled: Boolean = true
}
