/*
 * Builds the Gson the Realm models use to store JSON, with adapters that write joda LocalDateTime
 * and LocalTime through toString and read them back with parse.
 */
package com.ralvevex.app1178.db.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Models with deep object graphs are kept in Realm as JSON; joda times are written as ISO text.
 */
internal val realmGson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, isoAdapter { LocalDateTime.parse(it) })
        .registerTypeAdapter(LocalTime::class.java, isoAdapter { LocalTime.parse(it) })
        .create()

private fun <T> isoAdapter(parse: (String) -> T): TypeAdapter<T> = object : TypeAdapter<T>() {
    override fun write(out: JsonWriter, value: T?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): T? {
        // A JSON null maps to a null value, and nextNull consumes the token so the reader stays in
        // step.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Joda's parse throws on text it cannot read, which fails the whole decode.
        return parse(reader.nextString())
    }
}
