/*
 * List module whose entries are themselves lists of FreeModuleItem, plus an optional footer beside
 * the base fields.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.ModuleFooter

class FreeModule(
    id: Long? = null,
    name: String? = null,
    enabled: Boolean? = null,
    subtitle: String? = null,
    title: String? = null,
    list: List<List<FreeModuleItem>>? = null,
    val footer: ModuleFooter? = null
) : AlmightyListModule<List<FreeModuleItem>>(id, name, title, enabled, subtitle, list) {

    /**
     * Checks only the outer list, so an outer list holding only empty inner lists still counts as
     * non-empty.
     */
    fun isEmpty() = list.isNullOrEmpty()
}
