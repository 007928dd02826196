/*
 * Turn the strings stored in columns back into billing types, validation statuses and purchase
 * types.
 */
package app.sdk.core.purchase.verification.data.db.converter

import app.billing.abstraction.type.BillingType
import app.transaction.model.data.PurchaseType
import com.brivirel.android.verification.data.Status

class ExtrasConverter {
    fun fromBillingType(type: BillingType): String = type.name

    /**
     * Any name other than the Google Play and Huawei names becomes a CustomType carrying that
     * name.
     */
    fun toBillingType(name: String): BillingType = when (name) {
        BillingType.GooglePlayType.name -> BillingType.GooglePlayType
        BillingType.HuaweiType.name -> BillingType.HuaweiType
        else -> BillingType.CustomType(name)
    }
}

class PurchaseStatusConverter {
    /**
     * valueOf needs an exact, case-sensitive constant name and throws IllegalArgumentException on
     * any other.
     */
    fun toStatus(name: String): Status = Status.valueOf(name)
}

class PurchaseTypeConverter {
    fun toPurchaseType(name: String): PurchaseType = PurchaseType.valueOf(name)
}
