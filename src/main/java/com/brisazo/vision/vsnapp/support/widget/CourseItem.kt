/*
 * Flattens three course sources into one display model holding id, name, cover, jump link and a
 * numeric type tag: 1 for purchased data, 2 for financial courses and 3 for my courses. Purchased
 * entries read their id, name and cover from the product and take the link from the purchase
 * itself, so a missing product leaves id, name and cover null.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.pay.PurchasedData
import com.brisazo.data.topic.FinancialCourse
import com.brisazo.data.topic.MyCourseItem

class CourseItem(
    val id: Int?,
    val name: String?,
    val cover: String?,
    val jumpUrl: String?,
    val type: Int
) {
    companion object CourseItemFactory {
        fun fromPurchased(source: PurchasedData): CourseItem {
            return CourseItem(
                source.product?.id,
                source.product?.name,
                source.product?.cover,
                source.link,
                1
            )
        }

        fun fromFinancialCourse(source: FinancialCourse): CourseItem {
            return CourseItem(source.id, source.name, source.cover, source.jumpUrl, 2)
        }

        fun fromMyCourse(source: MyCourseItem): CourseItem {
            return CourseItem(source.id, source.title, source.cover, source.jumpUrl, 3)
        }
    }
}
