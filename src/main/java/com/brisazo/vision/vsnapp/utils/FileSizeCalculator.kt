/*
 * Contract for totaling the size in bytes of a file or directory tree, optionally narrowed by a
 * FileAcceptor.
 */
package com.brisazo.vision.vsnapp.utils

import java.io.File

interface FileSizeCalculator {

    fun getSize(file: File, filter: FileAcceptor? = null): Long
}
