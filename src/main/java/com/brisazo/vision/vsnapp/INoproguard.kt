package com.brisazo.vision.vsnapp

/**
 * 需要混淆手动保留的类
 */
interface INoproguard
