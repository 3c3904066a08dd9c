/*
 * Converts Joda LocalTime values for Gson. Output always has the form "HH:mm:ss", while input goes
 * through LocalTime.parse, which also accepts ISO times such as "09:00" or "09:00:00.500".
 */
package com.ralvevex.app1178.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Reads and writes a Joda LocalTime as "HH:mm:ss", e.g. "09:00:00".
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    /**
     * Fractions of a second are dropped, so 09:05:07.250 is written as "09:05:07".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString(PATTERN))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime =
            LocalTime.parse(json.asString)

    companion object {
        private const val PATTERN = "HH:mm:ss"
    }
}
