// Stand-in for Anko's AnkoException (org.jetbrains.anko:anko-commons), not served by any registry
// here: the error Anko's helpers throw, also thrown by the app's own layout code.
package org.jetbrains.anko

open class AnkoException(message: String = "") : RuntimeException(message)
