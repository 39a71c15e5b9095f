/*
 * Declares a uniqueId property whose type each implementer picks through T.
 */
package com.lannetia.ui.adapter.selectable

interface UniqueId<T> {

    val uniqueId: T
}
