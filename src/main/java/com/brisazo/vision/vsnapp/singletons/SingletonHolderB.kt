package com.brisazo.vision.vsnapp.singletons

/**
 * @Description:   饿汉单例类B
 */
object SingletonHolderB
