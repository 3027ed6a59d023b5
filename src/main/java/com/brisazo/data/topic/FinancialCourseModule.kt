/*
 * Wraps one FinancialCourseItem, which holds schools and hot courses, as an AlmightyItemModule,
 * passing only the id, title and item.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyItemModule

class FinancialCourseModule(
        id: Long? = null,
        name: String? = null,
        title: String? = null,
        visible: Boolean? = null,
        subtitle: String? = null,
        item: FinancialCourseItem? =null,
) : AlmightyItemModule<FinancialCourseItem>(
    id = id,
    title = title,
    item = item
)
