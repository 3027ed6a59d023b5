/*
 * Holds the environment names as mutable fields; DomainManager.isTestEnv compares its env against
 * TEST_ENV.
 */
package com.belromex.domain

object Environment2 {
    @JvmField
    var TEST_ENV: String = "test"
    @JvmField
    var PRE_TEST_ENV: String = "pre_test"
    @JvmField
    var PRODUCTION_ENV: String = "production"
    @JvmField
    var PRE_PRODUCTION_ENV: String = "pre_production"
}
