/*
 * Holds a nullable list of PaidLiveDetailData, null until assigned.
 */
package com.brisazo.data.live

class PaidLiveListData {
    var list: List<PaidLiveDetailData>? = null
}
