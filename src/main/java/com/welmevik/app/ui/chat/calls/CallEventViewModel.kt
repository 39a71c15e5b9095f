/*
 * Pairs one call event with one of its members, possibly none.
 */
package com.welmevik.app.ui.chat.calls

import com.ixdetec.dao.CallEventMemberVo
import com.ixdetec.dao.CallEventVo

class CallEventViewModel(
        val vo: CallEventVo,
        val member: CallEventMemberVo?
)
