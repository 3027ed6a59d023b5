/*
 * Wraps a nullable list of NLiveAnchor entries, null until assigned.
 */
package com.brisazo.data.live

class LiveDeployData {
    var list: List<NLiveAnchor>? = null
}
