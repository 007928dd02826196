/*
 * Maps each subscription state to the lowercase string value it carries.
 */
package app.platform

enum class SubscriptionStatus2(val value: String) {
    GoodStanding("good_standing"),
    AccountHold("account_hold"),
    GracePeriod("grace_period"),
    Paused("paused")
}
