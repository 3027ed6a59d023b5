package com.brisazo.vision.vsnapp.singletons

/**
 * @Description:   单例Holder A
 */
object SingletonHolderA
