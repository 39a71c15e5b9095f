/*
 * Holds a stamp hash string together with a list of user ids.
 */
package com.welmevik.app

class EnteredKeyUsersChanged(val stampHash: String, val users: List<Long>)
