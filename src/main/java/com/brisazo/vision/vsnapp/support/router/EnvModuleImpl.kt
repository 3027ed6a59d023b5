/*
 * Reports environment and build details to router callers. Staging and pre-release are worked out
 * by comparing the application's channel id with fixed strings. Version code, version name and the
 * debug flag are returned as literals.
 */
package com.brisazo.vision.vsnapp.support.router

import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.vision.vsnapp.VisionApplication
import fc.multi.channel.library.ChannelReader

/**
 * 提供渠道及版本信息
 */
@Module
open class EnvModuleImpl {
    @Export
    open fun isStagingEnv(): Boolean {
        // Compares the channel id of the application against "501"; isPreReleaseEnv
        // uses "502" in the same way.
        return "501" == ChannelReader.getChannelId(VisionApplication.getInstance())
    }

    @Export
    open fun isPreReleaseEnv(): Boolean {
        return "502" == ChannelReader.getChannelId(VisionApplication.getInstance())
    }

    /**
     * These values are constants in source, so they change only when edited here.
     */
    @Export
    fun getVersionCode(): Int {
        return 166
    }

    @Export
    fun getVersionName(): String {
        return "8.16.1"
    }

    @Export
    fun isDebugMode(): Boolean {
        return false
    }
}
