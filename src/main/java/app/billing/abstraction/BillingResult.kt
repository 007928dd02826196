/*
 * Billing call outcome: a numeric response code plus optional debug text.
 */
package app.billing.abstraction

data class BillingResult(val responseCode: Int, val debugMessage: String?)
