/*
 * Carries no data, so the event's type alone is the signal.
 */
package com.welmevik.app

class ChangedFriendSeenStatus {

}
