/*
 * Carries a list of ConsumeOrder records together with paging information.
 */
package com.brisazo.data.pay

import com.brisazo.data.video.Pager

class ConsumeData(
    // 	订单列表
    val list: List<ConsumeOrder>,
    // 分页信息
    pager: Pager
)
