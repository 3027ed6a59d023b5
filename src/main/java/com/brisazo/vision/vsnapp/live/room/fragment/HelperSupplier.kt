/*
 * Supplies a new CountDownHelper on each call, usable wherever a () -> CountDownHelper is
 * expected.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import com.brisazo.vision.vsnapp.support.helper.CountDownHelper

private object HelperSupplier : () -> CountDownHelper {
    override fun invoke(): CountDownHelper {
        return CountDownHelper()
    }
}
