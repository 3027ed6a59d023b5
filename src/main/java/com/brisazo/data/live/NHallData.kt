/*
 * Holds the nullable banner and anchor lists that make up one hall payload.
 */
package com.brisazo.data.live

class NHallData(

    var bannerList: List<NLiveBanner>? = null,

    var anchorList: List<NLiveAnchor>? = null
)
