/*
 * Wraps HeadLine items as an AlmightyListModule, passing parameters positionally with list placed
 * ahead of name.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.HeadLine

class HeadLineModule(
    id: Long? = null,
    title: String? = null, subtitle: String? = null, visible: Boolean? = null,
    moreUrl: String? = null,
    name: String? = null, list: List<HeadLine>? = null,
) : AlmightyListModule<HeadLine>(id, title, subtitle, visible, moreUrl, list, name)
