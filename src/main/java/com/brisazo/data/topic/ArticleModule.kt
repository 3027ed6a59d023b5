/*
 * Lists Article entries as an AlmightyListModule, passing the six shared arguments in order, and
 * adds an optional ModuleFooter held only by this class.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.ModuleFooter
import com.brisazo.data.video.Article

class ArticleModule(
    id: Long? = null, name: String? = null, title: String? = null,
    visible: Boolean? = null, subtitle: String? = null, list: List<Article>? = null,
    val footer: ModuleFooter? = null,
) : AlmightyListModule<Article>(id, name, title, visible, subtitle, list)
