/*
 * Open base that holds a social connection; its subclasses, not a Type field, tell add, update and
 * delete apart.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.SocialConnectionVo

open class SocialConnectionDaoEvent(val socialConnection: SocialConnectionVo)
