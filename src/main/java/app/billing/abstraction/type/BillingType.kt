/*
 * Platform tag: one of two singleton kinds, or a CustomType carrying any name.
 */
package app.billing.abstraction.type

sealed class BillingType(val name: String) {
    object GooglePlayType : BillingType("google")
    object HuaweiType : BillingType("huawei")
    class CustomType(type: String) : BillingType(type)
}
