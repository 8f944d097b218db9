/*
 * Converts between plain maps and ContentValues for provider writes.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentValues

/**
 * Checks each value's runtime type; a value of any other type, such as Float or Short, throws
 * IllegalArgumentException and discards the partly filled ContentValues.
 */
fun Map<String, Any>.toContentValues() = ContentValues().also {
    for (entry in this) {
        when (entry.value) {
            is String -> it.put(entry.key, entry.value as String)
            is Int -> it.put(entry.key, entry.value as Int)
            is Boolean -> it.put(entry.key, entry.value as Boolean)
            is Long -> it.put(entry.key, entry.value as Long)
            is Double -> it.put(entry.key, entry.value as Double)
            is Byte -> it.put(entry.key, entry.value as Byte)
            else -> throw IllegalArgumentException("Value must be of the types: String, Int, Boolean, Long, Double, Byte. Provided type is ${entry.value.javaClass.name}")
        }
    }
}

fun ContentValues.toMap() = mutableMapOf<String, Any>().apply {
    for ((key, value) in this@toMap.valueSet()) {
        // Null values are skipped, so their keys are absent from the map.
        if (value != null) this[key] = value
    }
}
