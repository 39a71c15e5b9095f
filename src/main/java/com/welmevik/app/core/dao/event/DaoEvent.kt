/*
 * Common contract for DAO events: each one reports whether its data was created, updated or
 * deleted.
 */
package com.welmevik.app.core.dao.event

interface DaoEvent {
   enum class Type{
       CREATED, UPDATED, DELETED
   }

    val type: Type
}
