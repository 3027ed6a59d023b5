/*
 * Bundles a circle dynamic, a reward product and a selection flag together.
 */
package com.brisazo.vision.vsnapp.pay.reward2

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.pay.RewardProduct

class RewardDynamicEntry(
  val selected: Boolean,
  val rewardProduct: RewardProduct,
  val dynamic: CircleDynamic
)
