/*
 * Bundles suggested, normal and hot topics with banners, each field nullable and mutable.
 */
package com.brisazo.data.square

import com.brisazo.data.live.NLiveBanner

data class HomeTopicData(

    var suggest: List<NewTopic>?,

    var normal: List<NewTopic>?,

    var hot: NewTopic?,

    var banner: List<NLiveBanner>?
)
