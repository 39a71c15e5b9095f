/*
 * Orders contacts by the position of their type in Common.ALL_CONTACT_TYPES. Equal types return 0
 * without a lookup, and a type missing from that list gets index -1.
 */
package com.welmevik.utils

import com.ixdetec.dao.Common
import com.welmevik.app.ui.profile.user.Contact
import com.welmevik.app.utils.IntegerUtils
import java.util.Comparator

class ContactsByTypeComparator : Comparator<Contact> {

    override fun compare(lhs: Contact, rhs: Contact): Int {
        val type1 = lhs.type
        val type2 = rhs.type
        if (type1 == type2) return 0
        return IntegerUtils.compare(
            Common.ALL_CONTACT_TYPES.indexOf(type1),
            Common.ALL_CONTACT_TYPES.indexOf(type2)
        )
    }
}
