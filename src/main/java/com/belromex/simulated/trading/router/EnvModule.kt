/*
 * Router module class with no members and no resolve helper.
 */
package com.belromex.simulated.trading.router

import com.brisazo.router.annotation.Module

@Module
abstract class EnvModule {

}
