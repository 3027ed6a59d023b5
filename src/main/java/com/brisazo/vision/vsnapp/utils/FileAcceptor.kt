/*
 * Predicate deciding whether a given file or directory is included by the size calculators.
 */
package com.brisazo.vision.vsnapp.utils

import java.io.File

interface FileAcceptor {

    fun accept(file: File): Boolean
}
