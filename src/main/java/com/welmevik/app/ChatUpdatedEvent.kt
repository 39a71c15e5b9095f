/*
 * Wraps one ChatVo; as a data class, equality compares that ChatVo.
 */
package com.welmevik.app

import com.ixdetec.dao.ChatVo

data class ChatUpdatedEvent(val vo: ChatVo)
