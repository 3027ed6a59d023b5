/*
 * List module of NewComment entries that passes the shared header fields to AlmightyListModule and
 * adds an optional footer.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.ModuleFooter
import com.brisazo.data.user.NewComment

class PointModule(
    id: Long? = null,
    cover: String? = null,
    title: String? = null,
    hasPromotion: Boolean? = null,
    promotionName: String? = null,
    list: List<NewComment>? = null,
    val footer: ModuleFooter? = null
) : AlmightyListModule<NewComment>(id, cover, title, hasPromotion, promotionName, list)
