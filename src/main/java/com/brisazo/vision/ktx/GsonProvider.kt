/*
 * Keeps one Gson per thread, created when first read. set throws, so the instance held by each
 * thread can't be replaced.
 */
package com.brisazo.vision.ktx

import com.google.gson.Gson

private val gsonHolder = object : ThreadLocal<Gson>() {
    override fun initialValue(): Gson {
        return Gson()
    }

    override fun set(value: Gson?): Nothing {
        throw UnsupportedOperationException("Modify not allowed!")
    }
}

val gson: Gson
    get() = gsonHolder.get()!!

fun Any.toJson(): String = gson.toJson(this)
