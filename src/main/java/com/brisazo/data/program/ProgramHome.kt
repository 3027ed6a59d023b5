/*
 * Bundles a program's ProgramInfo with ShortVideo lists named for latest, past and highlight
 * features, plus a sort list; every property is nullable and starts null.
 */
package com.brisazo.data.program

import com.brisazo.data.video.ShortVideo

class ProgramHome {
    var basicInfo: ProgramInfo?=null
    var highlightsList: List<ShortVideo>?=null
    var hostMoments: List<ShortVideo>?=null
    var latestFeature: List<ShortVideo>?=null
    var passedFeatureList: List<ShortVideo>?=null
    var passedSpecialFeatureList: List<ShortVideo>?=null
    var sort: List<String>?=null
    var specialHighlightsList: List<ShortVideo>?=null
}
