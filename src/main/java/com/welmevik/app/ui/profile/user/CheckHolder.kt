/*
 * Callbacks the contact adapters use to read and store each row's checkbox state.
 */
package com.welmevik.app.ui.profile.user

interface CheckHolder {
    fun isAlwaysChecked(id: Long, contact: Contact): Boolean
    fun isChecked(id: Long, contact: Contact): Boolean
    fun setCheckStatus(id: Long, contact: Contact, checked: Boolean)
}
