/*
 * Typed chat identifier: remote chats are a User or a Group, local ones a Local. The companion
 * builds the remote kind from raw ids. Equality takes the kind into account, so equal numbers of
 * different kinds stay distinct.
 */
package com.welmevik.app

import com.welmevik.app.utils.Assert
import java.io.Serializable

sealed class ChatId(val id: Long) : Serializable {
    init {
        // Asserts that the id is nonzero; negative ids are accepted.
        Assert.assertNotEquals(0, id.compareTo(0))
    }

    abstract class Remote(id: Long) : ChatId(id) {
        abstract val isPrivate: Boolean
        /**
         * A User and a Group with the same id are unequal, because isPrivate differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Remote) return false

            if (id != other.id) return false
            if (isPrivate != other.isPrivate) return false

            return true
        }

        override fun hashCode(): Int {
            // super.hashCode() is id.hashCode(), so equal remotes hash alike.
            var result = super.hashCode()
            result = 31 * result + isPrivate.hashCode()
            return result
        }
    }

    class User(id: Long) : Remote(id) {
        override val isPrivate: Boolean
            get() = true
    }

    class Group(id: Long) : Remote(id) {
        override val isPrivate: Boolean
            get() = false
    }

    class Local(id: Long) : ChatId(id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        /**
         * Used by Local; the exact class match means Local(5) never equals User(5).
         */
        if (javaClass != other?.javaClass) return false

        other as ChatId

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        fun of(userOrGroupId: Long, isPrivate: Boolean): Remote = if (isPrivate) {
            User(userOrGroupId)
        } else {
            Group(userOrGroupId)
        }

        /**
         * A groupId above zero selects a group: of(5, 7) gives Group(7), and of(5, 0) gives
         * User(5).
         */
        fun of(userId: Long, groupId: Long): Remote = if (groupId > 0) {
            Group(groupId)
        } else {
            User(userId)
        }

        fun of(users: List<Long>, groupId: Long, myId: Long): Remote = if (groupId > 0) {
            Group(groupId)
        } else {
            // Takes the first member other than myId, so users [3, 9] with myId 3 give User(9).
            // first throws NoSuchElementException when no member differs.
            val userId = users.first { it != myId }
            User(userId)
        }
    }
}
