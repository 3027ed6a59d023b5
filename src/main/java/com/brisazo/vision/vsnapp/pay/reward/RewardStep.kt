/*
 * Steps of a reward flow: choose a product, then pay.
 */
package com.brisazo.vision.vsnapp.pay.reward

enum class RewardStep {
    SELECT_REWARD_PRODUCT,
    REWARD_PAY,
    DYNAMIC_PRODUCT_PAY,

}
