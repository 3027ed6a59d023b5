/*
 * Lists NLiveBanner entries as an AlmightyListModule, passing id, name, title, visible, subtitle
 * and list in that order.
 */
package com.brisazo.data.topic

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AlmightyListModule

class BannerModule(
    id: Long? = null, name: String? = null, title: String? = null,
    visible: Boolean? = null, subtitle: String? = null, list: List<NLiveBanner>? = null
) : AlmightyListModule<NLiveBanner>(id, name, title, visible, subtitle, list)
