/*
 * Supplies the base URL of each backend service for four environments. Four private maps each link
 * the same 17 ApiMethod keys to a base URL, and createDomainMap picks one of those maps from an
 * environment string. getKey returns the fixed key that the ServerDomainFactory base works with.
 * The maps are built once, when the object is first used, and are never rebuilt. Keys mix
 * ServiceName constants with OnlineConfigServer.ONLINE_CONFIG_SERVER, which is why the map type
 * uses the shared ApiMethod type.
 */
package com.brisazo.vision.httpprovider.domain

import android.content.Context
import com.belromex.domain.ApiMethod
import com.belromex.domain.Environment2
import com.belromex.domain.ServerDomainFactory
import com.belromex.onlineconfig.OnlineConfigServer

/**
 * Being a singleton, the four maps are shared by every caller in the process. When you add a
 * service, add its key to all four maps: a lookup only resolves keys present in whichever map was
 * chosen. Pre-release differs from production mostly by a -staging suffix on the path. SMS, HOBBY,
 * COMMON_SERVICE, JIN_DA_SHI and the online config entry point to identical URLs in both.
 */
object ServerDomainConfig : ServerDomainFactory() {
    /**
     * 预发布
     */
    private val preReleaseDomains: HashMap<ApiMethod, String> = hashMapOf(
            ServiceName.RELATION to "https://app-api3.backend.example/api/core-ultron-service-staging/", //关系链
            ServiceName.USER to "https://app-api3.backend.example/api/core-auth-service-staging/", //用户
            ServiceName.SMS to "https://app-api3.backend.example/api/core-sms-service/",
            ServiceName.HOBBY to "https://app-api3.backend.example/api/core-preference-service/",
            ServiceName.COMMON_SERVICE to "https://outspace.backend.example/api/core-app-cloud-service/",
            ServiceName.JIN_DA_SHI to "https://apigateway-v2.partner.example/",
            ServiceName.ORDER to "https://app-api3.backend.example/api/gp-gateway-staging/",
            ServiceName.COLUMN to "https://app-api3.backend.example/api/gp-content-staging/",
            ServiceName.AUTHOR to "https://app-api3.backend.example/api/gp-author-staging/",
            ServiceName.NEW_ORDER to "https://app-api3.backend.example/api/gp-order-staging/",
            ServiceName.GP_CHAT to "https://app-api3.backend.example/api/gp-chat-staging/",
            ServiceName.GP_USER to "https://app-api3.backend.example/api/gp-user-staging/",
            ServiceName.GP_ACTIVITIES to "https://app-api3.backend.example/api/gp-activities-staging/",
            ServiceName.GP_LIVE to "https://app-api3.backend.example/api/gp-live-staging/",
            OnlineConfigServer.ONLINE_CONFIG_SERVER to "https://app-api3.backend.example/api/core-app-cloud-service/public/",
            ServiceName.GP_CAISHANG to "https://app-api3.backend.example/api/gp-caishang-staging/",
            ServiceName.GP_STOCK to "https://app-api3.backend.example/api/gp-stock-staging/"

    )

    /**
     * 生产环境
     */
    private val productionDomains: HashMap<ApiMethod, String> = hashMapOf(
            ServiceName.RELATION to "https://app-api3.backend.example/api/core-ultron-service/", //关系链
            ServiceName.USER to "https://app-api3.backend.example/api/core-auth-service/", //用户
            ServiceName.SMS to "https://app-api3.backend.example/api/core-sms-service/",
            ServiceName.HOBBY to "https://app-api3.backend.example/api/core-preference-service/",
            ServiceName.COMMON_SERVICE to "https://outspace.backend.example/api/core-app-cloud-service/",
            ServiceName.JIN_DA_SHI to "https://apigateway-v2.partner.example/",
            ServiceName.ORDER to "https://app-api3.backend.example/api/gp-gateway/",
            ServiceName.COLUMN to "https://app-api3.backend.example/api/gp-content/",
            ServiceName.AUTHOR to "https://app-api3.backend.example/api/gp-author/",
            ServiceName.NEW_ORDER to "https://app-api3.backend.example/api/gp-order/",
            ServiceName.GP_CHAT to "https://app-api3.backend.example/api/gp-chat/",
            ServiceName.GP_USER to "https://app-api3.backend.example/api/gp-user/",
            ServiceName.GP_ACTIVITIES to "https://app-api3.backend.example/api/gp-activities/",
            ServiceName.GP_LIVE to "https://app-api3.backend.example/api/gp-live/",
            OnlineConfigServer.ONLINE_CONFIG_SERVER to "https://app-api3.backend.example/api/core-app-cloud-service/public/",
            ServiceName.GP_CAISHANG to "https://app-api3.backend.example/api/gp-caishang/",
            ServiceName.GP_STOCK to "https://app-api3.backend.example/api/gp-stock/"
    )

    /**
     * 测试环境
     **/
    private val stagingDomains: HashMap<ApiMethod, String> = hashMapOf(
            ServiceName.USER to "https://dev-outspace.backend.example/api/core-auth-service/", //用户
            ServiceName.SMS to "https://dev-outspace.backend.example/api/core-sms-service/",
            ServiceName.RELATION to "https://dev-outspace.backend.example/api/core-ultron-service-staging/", //关系链
            ServiceName.HOBBY to "https://dev-outspace.backend.example/api/core-preference-service/",
            ServiceName.COMMON_SERVICE to "https://dev-outspace.backend.example/api/core-app-cloud-service/",
            ServiceName.JIN_DA_SHI to "https://test-apigateway-v2.partner.example/",
            ServiceName.ORDER to "https://dev-outspace.backend.example/api/gp-gateway/",
            ServiceName.COLUMN to "https://dev-outspace.backend.example/api/gp-content/",
            ServiceName.AUTHOR to "https://dev-outspace.backend.example/api/gp-author/",
            ServiceName.NEW_ORDER to "https://dev-outspace.backend.example/api/gp-order/",
            ServiceName.GP_CHAT to "https://dev-outspace.backend.example/api/gp-chat/",
            ServiceName.GP_USER to "https://dev-outspace.backend.example/api/gp-user/",
            ServiceName.GP_ACTIVITIES to "https://dev-outspace.backend.example/api/gp-activities/",
            ServiceName.GP_LIVE to "https://dev-outspace.backend.example/api/gp-live/",
            OnlineConfigServer.ONLINE_CONFIG_SERVER to "https://dev-outspace.backend.example/api/core-app-cloud-service/public/",
            ServiceName.GP_CAISHANG to "https://dev-outspace.backend.example/api/gp-caishang/",

            ServiceName.GP_STOCK to "https://dev-outspace.backend.example/api/gp-stock/"
    )

    /**
     * 开发环境
     */
    private val devDomains: HashMap<ApiMethod, String> = hashMapOf(
            ServiceName.USER to "https://dev-outspace.backend.example/api/core-auth-service/", //用户
            ServiceName.SMS to "https://dev-outspace.backend.example/api/core-sms-service/",
            ServiceName.RELATION to "https://dev-outspace.backend.example/api/core-ultron-service/", //关系链
            ServiceName.HOBBY to "https://dev-outspace.backend.example/api/core-preference-service/",
            ServiceName.COMMON_SERVICE to "https://dev-outspace.backend.example/api/core-app-cloud-service/",
            ServiceName.JIN_DA_SHI to "https://test-apigateway-v2.partner.example/",
            ServiceName.ORDER to "https://dev-outspace.backend.example/api/gp-gateway/",
            ServiceName.COLUMN to "https://dev-outspace.backend.example/api/gp-content/",
            ServiceName.AUTHOR to "https://dev-outspace.backend.example/api/gp-author/",
            ServiceName.NEW_ORDER to "https://dev-outspace.backend.example/api/gp-order/",
            ServiceName.GP_CHAT to "https://dev-outspace.backend.example/api/gp-chat/",
            ServiceName.GP_USER to "https://dev-outspace.backend.example/api/gp-user/",
            ServiceName.GP_ACTIVITIES to "https://dev-outspace.backend.example/api/gp-activities/",
            ServiceName.GP_LIVE to "https://dev-outspace.backend.example/api/gp-live/",
            OnlineConfigServer.ONLINE_CONFIG_SERVER to "https://dev-outspace.backend.example/api/core-app-cloud-service/public/",
            ServiceName.GP_CAISHANG to "https://dev-outspace.backend.example/api/gp-caishang/",
            ServiceName.GP_STOCK to "https://dev-outspace.backend.example/api/gp-stock/"
    )

    /**
     * Ignores context and chooses only by an exact string match of env against the Environment2
     * constants. It returns the stored HashMap itself, not a copy, so a caller that puts or
     * removes entries changes what every later call returns for that environment.
     */
    override fun createDomainMap(context: Context?, env: String): MutableMap<ApiMethod, String> {
        return when (env) {
            // Only the exact production constant reaches the production hosts.
            Environment2.PRODUCTION_ENV -> productionDomains
            // Pre-production uses the production hosts with staging service paths for most
            // services.
            Environment2.PRE_PRODUCTION_ENV -> preReleaseDomains
            // PRE_TEST_ENV differs from the dev fallback only in RELATION: here it resolves to the
            // core-ultron-service-staging path, while devDomains uses core-ultron-service, on the
            // same dev-outspace host.
            Environment2.PRE_TEST_ENV -> stagingDomains
            else -> devDomains
        }
    }

    /**
     * Returns the same constant on every call, so renaming it gives this factory a different key
     * wherever the key is read.
     */
    override fun getKey(): String = "app_server_domain_key"
}
