/*
 * Carries chat settings with a change type; being a plain class rather than a data class, it
 * compares by reference.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.ChatSettingsVo

class  ChatSettingsDaoEvent(override val type: DaoEvent.Type, val chatSettingsVo:ChatSettingsVo): DaoEvent
