/*
 * Wraps an attachment with its change type; the event's id is the attachment's own id.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.AttachVo
import com.welmevik.app.utils.Identifiable

data class AttachDaoEvent(override val type:DaoEvent.Type, val attach:AttachVo): DaoEvent, Identifiable {
    override val id: Long get() = attach.id
}
