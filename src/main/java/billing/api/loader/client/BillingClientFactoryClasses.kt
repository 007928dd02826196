/*
 * Fully qualified billing client factory class names, one each for the gp and hw packages, in that
 * order.
 */
package billing.api.loader.client

internal object BillingClientFactoryClasses {

    val classNames: List<String> = listOf(
        "com.brivirel.android.billing.gp.init.client.GooglePlayBillingClientFactory",
        "com.brivirel.android.billing.hw.init.client.HuaweiBillingClientFactory"
    )

}
