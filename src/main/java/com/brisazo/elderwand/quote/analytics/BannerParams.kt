package com.brisazo.elderwand.quote.analytics

import com.brisazo.elderwand.httpprovider.data.AppBanner

/**
 * The tracking properties of a quote page's advertising banner: its id, text and the flow it
 * belongs to, as the stock detail page sends them when the banner is clicked or closed.
 */
fun AppBanner.toParams(): HashMap<String, String?> = hashMapOf(
    "bannerid" to id.toString(),
    "bannerdescription" to text,
    "flowBelongsTo" to flowBelongsTo
)
