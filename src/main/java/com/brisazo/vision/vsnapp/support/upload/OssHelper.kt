package com.brisazo.vision.vsnapp.support.upload

import com.brisazo.data.Result
import com.brisazo.data.user.Credentials
import com.belromex.domain.DomainManager
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.me.UserHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

object OssHelper {
    
    private fun getBaseUrl(): String {
        // Object URLs follow the environment, so dev uploads resolve on the dev host (and on this
        // machine while the environment switch's local server is set).
        return DomainManager.toLocal(if (EnvManager.isDevEnv()) "https://dev-oss.sample.example" else "https://oss.sample.example")
    }
    
    fun getBucket(): String {
        return if (EnvManager.isDevEnv()) "gp-dev" else "gp-prod"
    }
    
    fun getEndpoint() : String = DomainManager.toLocal("http://oss-cn-shanghai.aliyuncs.com")

    /**
     * Credentials are fetched on the io scheduler; the caller chooses where results are observed.
     */
    fun fetchCredentials(): Single<Result<Credentials>> {
        return HttpApiFactory.relationApi.getStsCredentials()
            .subscribeOn(Schedulers.io())
    }

    fun getObjectUrl(objectKey: String): String {
        return "${getBaseUrl()}/$objectKey"
    }

    fun generateObjectKey(): String {
        // Keys are unique per user: a random suffix keeps apart two keys made in the same
        // millisecond.
        return "android/${UserHelper.getUser().userId}/${System.currentTimeMillis()}_${UUID.randomUUID()}"
    }
}
