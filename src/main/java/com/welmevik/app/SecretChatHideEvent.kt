/*
 * Class with no fields or constructor arguments, so only its type carries meaning.
 */
package com.welmevik.app

class SecretChatHideEvent
