/*
 * Answers the router's error-filter queries. Both methods return false for every code, so no error
 * is treated as ignored or silent.
 */
package com.brisazo.vision.vsnapp.support.router

import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module

/**
 * 是否无视某个error
 */
@Module
open class ErrorModuleImpl {
    @Export
    fun isIgnoredError(errorCode: Int): Boolean {
        return false
    }

    @Export
    fun isSilentError(errorCode: Int): Boolean {
        return false
    }
}
