/*
 * A data holder for one nullable lock flag, which is null by default.
 */
package com.brisazo.data

data class LockedData(val isLocked: Boolean? = null)
