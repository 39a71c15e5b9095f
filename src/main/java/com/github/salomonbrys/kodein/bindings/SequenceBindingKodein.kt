/*
 * Binding context whose suspending block emits values of T singly or in bulk from iterables,
 * iterators or sequences.
 */
package com.github.salomonbrys.kodein.bindings

interface SequenceBindingKodein<in T> : NoArgBindingKodein {
    suspend fun yield(value: T)
    suspend fun yieldAll(elements: Iterable<T>)
    suspend fun yieldAll(iterator: Iterator<T>)
    suspend fun yieldAll(sequence: Sequence<T>)
}
