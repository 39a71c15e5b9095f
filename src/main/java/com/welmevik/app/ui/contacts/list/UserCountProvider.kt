/*
 * Reports a user count; MembersAdapter returns its unfiltered size.
 */
package com.welmevik.app.ui.contacts.list

interface UserCountProvider {
    fun countUsers(): Int
}
