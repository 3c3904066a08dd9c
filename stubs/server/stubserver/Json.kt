// Server replacement (stubs/server): JSON helpers shared by the store and the HTTP routes.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

class HttpError(val code: Int, message: String) : RuntimeException(message)

fun reject(code: Int, message: String): Nothing = throw HttpError(code, message)

fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    else -> gson.toJsonTree(this)
}

fun jo(vararg pairs: Pair<String, Any?>): JsonObject =
        JsonObject().apply { pairs.forEach { (k, v) -> if (v != null) add(k, v.toJson()) } }

fun ja(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(it.toJson()) } }

private fun JsonObject.value(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
fun JsonObject.int(k: String): Int? = value(k)?.asString?.toDoubleOrNull()?.toInt()
fun JsonObject.long(k: String): Long? = value(k)?.asString?.toDoubleOrNull()?.toLong()
fun JsonObject.dbl(k: String): Double? = value(k)?.asString?.toDoubleOrNull()
fun JsonObject.str(k: String): String? = value(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
fun JsonObject.bool(k: String): Boolean = value(k)?.asBoolean ?: false
fun JsonObject.obj(k: String): JsonObject? = value(k)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.objs(k: String): List<JsonObject> = value(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.ints(k: String): List<Int> = value(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt } ?: emptyList()
fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().apply { keys.forEach { remove(it) } }
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = apply { pairs.forEach { (k, v) -> add(k, v.toJson()) } }

private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
fun fmt(t: LocalDateTime): String = t.format(DATE_TIME)
fun parseTime(s: String?): LocalDateTime = try {
    LocalDateTime.parse(s!!.trim().removeSuffix("Z").take(23))
} catch (e: Exception) {
    reject(400, "Invalid date: $s")
}

fun nextId(items: Collection<JsonObject>, key: String = "id"): Int = (items.mapNotNull { it.int(key) }.maxOrNull() ?: 0) + 1

/** One page of a list in display order: the items after the cursor item (or, if it is gone, after its id). */
fun page(items: List<JsonObject>, cursor: Int?, desc: Boolean, size: Int = 10, key: String = "id"): JsonObject {
    val i = if (cursor == null) -1 else items.indexOfFirst { it.int(key) == cursor }
    val rest = when {
        cursor == null -> items
        i >= 0 -> items.drop(i + 1)
        else -> items.filter { val v = it.int(key) ?: 0; if (desc) v < cursor else v > cursor }
    }
    return jo("data" to ja(rest.take(size)), "isLast" to (rest.size <= size))
}
