/*
 * Groups live anchors into three nullable lists: platform, third and personal.
 */
package com.brisazo.data.live

data class NLiveRoom (

        val platform: List<NLiveAnchor>?=null,
        val third: List<NLiveAnchor>?=null,
        val personal: List<NLiveAnchor>?=null
)
