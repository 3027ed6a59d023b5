package com.brisazo.vision.vsnapp.env

import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory
import com.belromex.domain.DomainManager
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

/**
 * The app's fixed service settings: the MQTT broker and its login, the WeChat mini program that
 * shares open, and the one-click login SDK's key. The keys the app was registered with are not
 * part of the sources, so they are empty here: the broker on this machine takes anonymous logins
 * and the auth SDK refuses an empty key.
 */
object AppConfig2 {

    /** The broker of the environment in force (the quote module's server table holds it). */
    val mqttBrokerUrl: String
        get() = DomainManager.getServerDomain(JgdyViewHolderFactory.MQTT)

    /** The MQTT user name. */
    val pushAppKey: String = ""

    /** The MQTT password. */
    val mqttClientId: String = ""

    /** The one-click login SDK's key. */
    val encryptionPublicKey: String = ""

    /** Shares open the released mini program; development builds open its preview. */
    val miniProgramType: Int
        get() = if (EnvManager.isDevEnv()) WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
        else WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE

    /** The mini program's original id ("gh_..."), which the WeChat SDK opens it by. */
    fun getWechatOriginalId(): String = ""

    /** The mini program's home page showing the given item of the given type. */
    fun buildHomePagePath(id: Int, type: Int): String = "pages/index/index?id=$id&type=$type"
}
