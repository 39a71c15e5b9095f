/*
 * Read-write delegate keyed by the property name; reads cast unchecked, and writes replace the
 * stored value, with null removing the key.
 */
package com.welmevik.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.json.JSONObject

class JSONVar<T, V>(val obj: JSONObject) : ReadWriteProperty<T, V> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V = obj.get(property.name) as V

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        obj.put(property.name, value)
    }
}
