/*
 * Property delegate that stores a list as a JSON array keyed by the property name. Each read
 * builds a fresh ArrayList with convert, for example jsonToLong; a missing key throws
 * JSONException.
 */
package com.welmevik.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.json.JSONArray
import org.json.JSONObject

class JSONArrayVar<C, T, V : List<C>>(
    val obj: JSONObject,
    val convert: (Any) -> C
) : ReadWriteProperty<T, V> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val arr = obj.getJSONArray(property.name)
        return ArrayList<C>(arr.length()).apply {
            for (i in 0 until arr.length()) {
                add(convert(arr.get(i)))
            }
        } as V
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        obj.put(property.name, JSONArray(value))
    }
}
