/*
 * Billing provider name exchanged with the server: shared singletons for the two known names and a
 * wrapper for any other string.
 */
package com.brivirel.android.transaction.manager.net.data

import androidx.annotation.Keep

@Keep
sealed class ServerBillingType(val name: String) {

    object GoogleBillingType : ServerBillingType(GOOGLE_BILLING_TYPE)
    object HuaweiBillingType : ServerBillingType(HUAWEI_BILLING_TYPE)
    /**
     * A CustomBillingType built with "google" is a different value from GoogleBillingType.
     */
    class CustomBillingType(type: String) : ServerBillingType(type)

    companion object {
        const val GOOGLE_BILLING_TYPE = "google"
        const val HUAWEI_BILLING_TYPE = "huawei"
    }
}
