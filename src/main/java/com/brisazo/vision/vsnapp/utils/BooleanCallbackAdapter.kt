package com.brisazo.vision.vsnapp.utils

internal class BooleanCallbackAdapter(private val callback: (agree: Boolean) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback.invoke(p1)
    }
}
