/*
 * Carries a circle id and a posts id, both required non-null strings.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.circle.PayType

class CirclePostEvent(val circleId: String, val postsId: String, payType: PayType)
