/*
 * Gives subclasses property delegates that take their starting value from the model and report
 * each real change back to it. A subclass implements the Int and Boolean pairs of getInitialValue
 * and onPropertyChanged, then delegates properties to ActiveInt or ActiveBoolean constructed with
 * itself as thisRef. Each value lives in an atomic, so concurrent reads and writes see one stored
 * value.
 */
package com.welmevik.app.model

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ActivePropertyModel {

    protected abstract fun getInitialValue(name: String, defaultValue: Int): Int
    protected abstract fun getInitialValue(name: String, defaultValue: Boolean): Boolean

    protected abstract fun onPropertyChanged(name: String, value: Int)
    protected abstract fun onPropertyChanged(name: String, value: Boolean)

    /**
     * The initial value is read once at construction, so getInitialValue must not depend on
     * subclass state that is initialized after the delegate.
     */
    class ActiveBoolean<T: ActivePropertyModel>(thisRef: T, val name: String, defaultValue: Boolean) : ReadWriteProperty<T, Boolean> {
        private val atomicValue = AtomicBoolean(thisRef.getInitialValue(name, defaultValue))

        public override fun getValue(thisRef: T, property: KProperty<*>): Boolean {
            return atomicValue.get()
        }

        public override fun setValue(thisRef: T, property: KProperty<*>, value: Boolean) {
            // getAndSet compares against the value actually replaced. Writing true over true fires
            // no callback, and two racing writers each compare against what they displaced.
            val oldValue = atomicValue.getAndSet(value)
            if (oldValue != value)
                // The callback reports the name given at construction, not property.name, so the
                // two can differ.
                thisRef.onPropertyChanged(this.name, value)
        }
    }

    class ActiveInt<T: ActivePropertyModel>(thisRef: T, val name: String, defaultValue: Int) : ReadWriteProperty<T, Int> {
    private val atomicValue = AtomicInteger(thisRef.getInitialValue(name, defaultValue))

    public override fun getValue(thisRef: T, property: KProperty<*>): Int {
        return atomicValue.get()
    }

    public override fun setValue(thisRef: T, property: KProperty<*>, value: Int) {
        // Same rule as ActiveBoolean: writing 5 over 5 does nothing, while writing 6 over 5 calls
        // onPropertyChanged(name, 6).
        val oldValue = atomicValue.getAndSet(value)
        if (oldValue != value) {
            thisRef.onPropertyChanged(this.name, value)
        }
    }
}
}
