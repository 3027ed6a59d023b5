/*
 * Lists the two kinds a marker can be, TAG or EVENT.
 */
package com.brisazo.vision.vsnapp.today

enum class MarkerKind {
    TAG, EVENT
}
