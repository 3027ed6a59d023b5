/*
 * Wraps a list of recharge orders; pager is only a constructor parameter, not stored.
 */
package com.brisazo.data.pay

import com.brisazo.data.video.Pager

class RechargeData(
        val list: List<RechargeOrder>,
        pager: Pager
)
