/*
 * Wraps one AIDiagnosiItem in an AlmightyItemModule, passing the id, title and item to the base
 * constructor by name.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

class AIDiagnosiModule(
    id: Long? = null,
    name: String? = null,
    title: String? = null,
    visible: Boolean? = null,
    subtitle: String? = null,
    item: AIDiagnosiItem? = null,
) : AlmightyItemModule<AIDiagnosiItem>(
    id = id,
    title = title,
    item = item
)
