/*
 * Read-only delegate returning the value stored under the property's name, cast unchecked; a
 * missing key throws JSONException.
 */
package com.welmevik.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import org.json.JSONException
import org.json.JSONObject

class JSONVal<T, V>(val obj: JSONObject) : ReadOnlyProperty<T, V> {
    @Suppress("UNCHECKED_CAST")
    @Throws(JSONException::class)
    override fun getValue(thisRef: T, property: KProperty<*>): V = obj.get(property.name) as V
}
