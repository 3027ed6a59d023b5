/*
 * Lists the invite and connection states. Each constant's value equals its SerializedName string,
 * so Gson reads and writes those same strings.
 */
package com.brisazo.push.data.link

import com.google.gson.annotations.SerializedName

enum class LinkStatus(val value: String) {
    @SerializedName("allow")
    ALLOW("allow"),

    @SerializedName("notAllow")
    NOT_ALLOW("notAllow"),

    @SerializedName("waitingResponse")
    WAITING_RESPONSE("waitingResponse"),

    @SerializedName("connectedWithMe")
    CONNECTED_WITH_ME("connectedWithMe"),

    @SerializedName("connectedWithOther")
    CONNECTED_WITH_OTHER("connectedWithOther")
}
