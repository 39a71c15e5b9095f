/*
 * Plain holder of a list of user ids, an id and a timeout.
 */
package com.welmevik.app

class NewFriendAddedEvent(val newUserIds : List<Long>, val id : Long, val timeout: Long)
