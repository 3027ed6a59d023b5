/*
 * Steps and outcomes the pay-password flow reports to its listeners.
 */
package com.brisazo.vision.vsnapp.support.paypassword

enum class PayPasswordStatus {
    CHECK_HAS_PASSWORD,
    SET_PASSWORD,
    INPUT_PASSWORD,
    NO_PASSWORD
}
