/*
 * Title text size and head padding that tab views read from their factory.
 */
package com.brisazo.vision.vsnapp.support.indicator

interface TabMetrics {
    val titleSize: Float
    val headPadding: Int
}
