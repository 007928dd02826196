/*
 * Lists the fully qualified class names of response code definers, in a fixed order.
 */
package app.billing.init.codes

object BillingResponseCodes {

    val definerClassNames = listOf(
        "com.brivirel.android.billing.gp.init.codes.ResponseCodeDefiner",
        "com.brivirel.android.billing.hw.init.codes.ResponseCodeDefiner"
    )
}
