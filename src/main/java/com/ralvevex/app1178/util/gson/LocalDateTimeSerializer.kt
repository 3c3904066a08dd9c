package com.ralvevex.app1178.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

/**
 * Reads and writes a Joda LocalDateTime as an ISO string, e.g. "2019-05-01T10:30:00"; an offset
 * the server may add is not applied.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString(PATTERN))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
            ISODateTimeFormat.dateTimeParser().parseLocalDateTime(json.asString)

    companion object {
        private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
