/*
 * Extension helpers that read org.json arrays into Kotlin lists and build arrays from collections,
 * plus element converters. jsonToLong widens Int values to Long and casts everything else, so it
 * throws for other types.
 */
package com.welmevik.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun JSONArray.toLongList(): ArrayList<Long> {
    return ArrayList<Long>(this.length()).apply {
        for (i in 0 until this@toLongList.length()) {
            add(this@toLongList.getLong(i))
        }
    }
}

@Throws(JSONException::class)
fun <T> JSONArray.mapObjects(dst: MutableList<T> = ArrayList(), mapper: (JSONObject)->T ): List<T> {
     for (i in 0 until this@mapObjects.length()) {
         dst.add(mapper(this@mapObjects.getJSONObject(i)))
     }
    return dst
}


inline fun <T> Collection<T>.toJSON(): JSONArray = JSONArray(this)

@Suppress("UNCHECKED_CAST")
fun <T> jsonCast(src: Any): T = src as T
val jsonToLong: (src: Any)-> Long = { if (it is Int) it.toLong() else it as Long }
