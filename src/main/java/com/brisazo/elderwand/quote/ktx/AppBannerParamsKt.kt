/*
 * Builds string analytics parameters from a banner. A null banner or any null field becomes an
 * empty string, so all three keys are always present.
 */
package com.brisazo.elderwand.quote.ktx

import com.brisazo.elderwand.httpprovider.data.AppBanner
import java.util.HashMap

fun AppBanner?.toParams(): HashMap<String, String> {
    return hashMapOf<String, String>().apply {
        put("bannerid", this@toParams?.id?.toString() ?: "")
        put("bannerdescription", this@toParams?.text ?: "")
        put("flowBelongsTo", this@toParams?.flowBelongsTo ?: "")
    }
}
