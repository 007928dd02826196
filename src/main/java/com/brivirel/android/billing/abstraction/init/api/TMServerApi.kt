package com.brivirel.android.billing.abstraction.init.api

/**
 * Paths of the verification server's verify and track methods for one store.
 */
interface TMServerApi {
    val verifyMethod: String
    val trackMethod: String
}
