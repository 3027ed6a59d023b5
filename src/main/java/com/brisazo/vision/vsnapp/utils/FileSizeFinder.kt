/*
 * Sums file sizes under a path in parallel on a fork/join pool. getSize runs one FileSizeTask at
 * the root. Each task adds up the accepted plain files in its directory and creates a child task
 * for each accepted subdirectory, then adds the children's totals. The filter is consulted for
 * directories too, so rejecting a directory skips its whole subtree.
 */
package com.brisazo.vision.vsnapp.utils

import java.io.File
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.RecursiveTask

class FileSizeFinder : FileSizeCalculator {

    class FileSizeTask(
        private val file: File,
        private val filter: FileAcceptor?
    ) : RecursiveTask<Long>() {

        override fun compute(): Long {
            if (file.isFile) {
                if (accepts(file)) {
                    return file.length()
                }
            } else {
                if (accepts(file)) {
                    var size = 0L
                    // listFiles returns null for an unreadable directory or on an I/O error. That
                    // case and an empty directory both yield 0.
                    val files = file.listFiles()
                    if (files != null && files.isNotEmpty()) {
                        val tasks = mutableListOf<FileSizeTask>()
                        for (f in files) {
                            if (f.isFile) {
                                if (accepts(f)) {
                                    size += f.length()
                                }
                            } else {
                                if (accepts(f)) {
                                    tasks.add(FileSizeTask(f, filter))
                                }
                            }
                        }
                        // invokeAll forks the subdirectory tasks and waits for them, and the joins
                        // below collect their totals.
                        val results = invokeAll(tasks)
                        for (task in results) {
                            size += task.join()
                        }
                        return size
                    }
                }
            }
            return 0L
        }

        private fun accepts(file: File): Boolean {
            if (filter != null) {
                return filter.accept(file)
            }
            return true
        }
    }

    override fun getSize(file: File, filter: FileAcceptor?): Long {
        return ForkJoinPool().invoke(FileSizeTask(file, filter))
    }

}
