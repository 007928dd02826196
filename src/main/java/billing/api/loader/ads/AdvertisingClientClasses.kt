/*
 * Fully qualified AdvertisingClient class names, with the gp package listed before hw.
 */
package billing.api.loader.ads

internal object AdvertisingClientClasses {

    val classNames: List<String> = listOf(
        "com.brivirel.android.billing.gp.init.ads.AdvertisingClient",
        "com.brivirel.android.billing.hw.init.ads.AdvertisingClient"
    )

}
