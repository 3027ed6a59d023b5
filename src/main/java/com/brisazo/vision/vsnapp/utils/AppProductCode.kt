/*
 * Picks one of two fixed product codes on each read, according to whether EnvManager reports the
 * dev environment.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.vision.vsnapp.env.EnvManager

object AppProductCode {

    val productCode: String
        get() = if (EnvManager.isDevEnv()) {
            "OPZZZZ0000000477"
        } else {
            "OPZZZZ0000000491"
        }

}
