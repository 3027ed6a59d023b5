/*
 * Marks an empty abstract class as a router module with no imported members.
 */
package com.brisazo.roboadvisor.router

import com.brisazo.router.annotation.Module

@Module
abstract class EnvModule
