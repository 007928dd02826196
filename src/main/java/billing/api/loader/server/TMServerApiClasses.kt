/*
 * Fully qualified TMServerApi class names for the gp and hw packages.
 */
package billing.api.loader.server

internal object TMServerApiClasses {

    val classNames: List<String> = listOf(
        "com.brivirel.android.billing.gp.init.api.TMServerApi",
        "com.brivirel.android.billing.hw.init.api.TMServerApi"
    )

}
