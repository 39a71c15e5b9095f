/*
 * Adapts an ExternalContactVo to UserName. A null contact becomes an empty string, company is
 * always null and isNew is always false.
 */
package com.welmevik.app.ui.contacts.invite

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.utils.UserName

class InviteContact(val vo: ExternalContactVo) : UserName {
    val id: Long? = vo.id
    val contact: String = vo.contact ?: ""
    val type: Int = vo.type
    val source: Long = vo.source
    override val firstName: String? = vo.firstName
    override val lastName: String? = vo.lastName
    val isInvited: Boolean = vo.invited
    override val company: String? = null
    override val isNew: Boolean = false
}
