/*
 * Type name constants that Java reaches as static fields of HeadLineKt.
 */
@file:JvmName("HeadLineKt")

package com.brisazo.data.main

const val TYPE_RECOMMEND = "recommend"
const val TYPE_HOT = "hot"
const val TYPE_POP = "pop"
const val TYPE_NEW = "new"
