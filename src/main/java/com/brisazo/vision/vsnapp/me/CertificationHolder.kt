/*
 * Holds one app-wide certification string; clearing resets it to empty.
 */
package com.brisazo.vision.vsnapp.me

object CertificationHolder {
    var certification = ""

    fun clearCertification() {
        certification = ""
    }
}
