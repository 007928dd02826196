/*
 * Purchase kinds, stored by name and read back through PurchaseTypeConverter's valueOf.
 */
package app.transaction.model.data

enum class PurchaseType {
    SUBSCRIPTION, INAPP
}
