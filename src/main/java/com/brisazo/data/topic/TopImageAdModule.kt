/*
 * Wraps one live banner as a module item, treated as empty when the banner has no id or a blank
 * image.
 */
package com.brisazo.data.topic

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AlmightyItemModule

class TopImageAdModule(
    id: Long? = null,
    subTitle: String? = null,
    banner: NLiveBanner? = null
) : AlmightyItemModule<NLiveBanner>(id = id, item = banner) {
    fun isEmpty(): Boolean {
        return item?.id == null || item?.image.isNullOrBlank()
    }
}
