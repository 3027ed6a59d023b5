/*
 * Wraps a list of background music entries. data stays null until it is assigned.
 */
package com.brisazo.videorecordsdk.httpprovider.data

class BgmData {

    var data: MutableList<BgmInfo>? = null
}
