/*
 * Holds a list of SecretChatsVo values under a read-only property for receivers to read.
 */
package com.welmevik.app

import com.ixdetec.dao.SecretChatsVo

class SecretChatShowEvent(val chats: List<SecretChatsVo>)
