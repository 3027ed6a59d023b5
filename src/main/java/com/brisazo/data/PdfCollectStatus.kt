/*
 * Holds a nullable collected flag that starts as false, not null.
 */
package com.brisazo.data

class PdfCollectStatus(
    var hasCollected: Boolean? = false
)
