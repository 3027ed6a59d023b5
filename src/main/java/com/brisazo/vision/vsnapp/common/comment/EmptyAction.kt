/*
 * A shared no-op callback for anywhere a () -> Unit is required.
 */
package com.brisazo.vision.vsnapp.common.comment

val EmptyAction: () -> Unit = {}
