/*
 * Plain holder of a ChatVo together with an id and a timeout.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatVo

class NewGroupChatCreatedEvent(val chatVo : ChatVo,
                               val id: Long,
                               val timeout : Long)
