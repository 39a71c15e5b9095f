/*
 * Carries a secret chat value together with its change type.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.SecretChatsVo

data class SecretChatDaoEvent(override val type:DaoEvent.Type, val secretChatsVo :SecretChatsVo):DaoEvent
