/*
 * Marks whether a track's local file is being downloaded, present, or absent.
 */
package com.brisazo.videorecordsdk.httpprovider.data

enum class BgmLocalState {
    Downloading,
    Exist,
    UnExist
}
