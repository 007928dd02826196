/*
 * Gson serializer that writes a ServerBillingType as a bare JSON string of its name; a custom
 * wrapper of a known name reads back as the singleton.
 */
package com.brivirel.android.transaction.manager.net.data

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ServerBillingTypeSerializer : JsonSerializer<ServerBillingType> {

    override fun serialize(src: ServerBillingType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.name)
    }
}
