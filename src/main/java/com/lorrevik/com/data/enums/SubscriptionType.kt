/*
 * Subscription kinds, each paired with a string value.
 */
package com.lorrevik.com.data.enums

enum class SubscriptionType(val value: String) {
    PAID_USER("paid_user"),  // PAID SUBSCRIPTION
    FREEMIUM("freemium"),
    NONE("")
}
