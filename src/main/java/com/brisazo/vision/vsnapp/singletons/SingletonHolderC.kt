/*
 * Declares a memberless Kotlin object whose single instance is created on first use.
 */
package com.brisazo.vision.vsnapp.singletons

object SingletonHolderC
