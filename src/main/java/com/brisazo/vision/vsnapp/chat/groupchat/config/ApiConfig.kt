package com.brisazo.vision.vsnapp.chat.groupchat.config

import android.net.Uri
import com.belromex.domain.DomainManager
import com.brisazo.vision.httpprovider.domain.ServiceName

/**
 * Settings of the group chat's IM socket. The host follows the app's environment switch: it is the
 * host of the group chat service's server domain, so switching environments (or pointing the
 * switch at a local server) moves the socket with it.
 */
class ApiConfig private constructor() {

    /** Host of the IM socket, read from the environment's group chat server domain. */
    val host: String
        get() = Uri.parse(DomainManager.getServerDomain(ServiceName.GP_CHAT)).host ?: ""

    /** Key the IM socket checks on connect. */
    var appKey: String = ""

    /** Secret appended to signed chat requests before hashing. */
    var secret: String = ""

    companion object {
        @JvmStatic
        val instance: ApiConfig by lazy { ApiConfig() }
    }
}
