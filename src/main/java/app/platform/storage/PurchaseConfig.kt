/*
 * Plain holder of a system name, API key and purchase list.
 */
package app.platform.storage

class PurchaseConfig(
    val system: String,
    val apiKey: String,
    val purchases: List<String>)
