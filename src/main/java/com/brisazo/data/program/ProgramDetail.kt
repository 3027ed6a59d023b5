/*
 * Groups a program's ProgramInfo with several ShortVideo lists and a list of sort strings; every
 * property is nullable and starts null.
 */
package com.brisazo.data.program

import com.brisazo.data.video.ShortVideo

class ProgramDetail {
    var basicInfo: ProgramInfo?=null
    var featureList: List<ShortVideo>? = null
    var highlightsList: List<ShortVideo>? = null
    var hostMoments: List<ShortVideo>?=null
    var sort: List<String>?=null
    var specialFeatureList: List<ShortVideo>?=null
    var specialHighlightsList: List<ShortVideo>?=null
}
