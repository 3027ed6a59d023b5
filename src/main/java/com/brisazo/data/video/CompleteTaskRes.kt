/*
 * Task-completion result; next defaults to true when constructed without it.
 */
package com.brisazo.data.video

class CompleteTaskRes(
    val next: Boolean? = true
)
