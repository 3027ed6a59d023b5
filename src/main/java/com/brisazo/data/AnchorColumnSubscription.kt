/*
 * Holds a column's subscription state and derives a SubscriptionType from the flag and the
 * subscriber list.
 */
package com.brisazo.data

class AnchorColumnSubscription(
    val isSubscribe: Boolean? = null,
    val expireDate: String? = null,
    val subscribeCount: Int? = null,
    val users: List<SimpleUser>? = null,
    val jumpUrl: String? = null
) {
    fun isSubscribed() = isSubscribe ?: false
    fun hasSubscribedUser() = !users.isNullOrEmpty()

    /**
     * Gives true when the flag is either true or false; only a null flag gives false.
     */
    fun canSubscribe() = isSubscribe != null
    fun subscribeCountOrZero() = subscribeCount ?: 0
    /**
     * Computed once on first access, and a null flag counts as not subscribed. For example, false
     * with no users gives EMPTY_SUBSCRIBERS, and false with users gives NONE_SUBSCRIBED.
     */
    val subscriptionType: SubscriptionType by lazy {
        when {
            isSubscribed() -> SubscriptionType.SUBSCRIBED
            !hasSubscribedUser() -> SubscriptionType.EMPTY_SUBSCRIBERS
            else -> SubscriptionType.NONE_SUBSCRIBED
        }
    }

    enum class SubscriptionType {
        SUBSCRIBED, // 已订阅
        EMPTY_SUBSCRIBERS, // 未订阅，订阅人数为空
        NONE_SUBSCRIBED, // 未订阅任何人
    }
}
