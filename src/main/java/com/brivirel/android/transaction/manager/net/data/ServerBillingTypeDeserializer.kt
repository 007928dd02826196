/*
 * Gson deserializer that turns a JSON string into a ServerBillingType, returning the shared
 * singletons for "google" and "huawei" and a CustomBillingType that wraps any other string.
 */
package com.brivirel.android.transaction.manager.net.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ServerBillingTypeDeserializer : JsonDeserializer<ServerBillingType> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ServerBillingType {
        val name = json.asString ?: "google"
        // Matching is exact and case-sensitive, so "Google" becomes CustomBillingType("Google").
        return when(name) {
            "google" -> ServerBillingType.GoogleBillingType
            "huawei" -> ServerBillingType.HuaweiBillingType
            else -> ServerBillingType.CustomBillingType(name)
        }
    }
}
