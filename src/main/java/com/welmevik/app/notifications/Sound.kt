/*
 * Maps numeric sound ids to raw resources and plays them through one shared SimpleMediaPlayer. Ids
 * missing from the map fall back to the system default notification ringtone URI. The received and
 * sent helpers play only when enableInternalSounds is set and use the system stream. Every other
 * id uses the notification stream. The URI getters serve notification building, picking the sound
 * from settings by chat type.
 */
package com.welmevik.app.notifications

import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri

import com.welmevik.R
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.utils.SimpleMediaPlayer
import com.welmevik.utils.getResourceUri

object Sound {

    private const val SOUND_ID_RECEIVED = 1001
    private const val SOUND_ID_SENT = 1002

    /**
     * One player instance is shared by every play call in the process.
     */
    private val mediaPlayer = SimpleMediaPlayer()

    /**
     * Keys are the ids that settings store, such as messageSound and groupSound, plus the received
     * and sent constants.
     */
    private val sounds: Map<Int, Int> = mapOf(
        101 to R.raw.sound_101,
        1001 to R.raw.sound_1001,
        1002 to R.raw.sound_1002,
        1 to R.raw.sound_1,
        2 to R.raw.sound_2,
        3 to R.raw.sound_3,
        4 to R.raw.sound_4,
        5 to R.raw.sound_5,
        6 to R.raw.sound_6,
        7 to R.raw.sound_7,
        8 to R.raw.sound_8,
        9 to R.raw.sound_9,
        10 to R.raw.sound_10,
        11 to R.raw.sound_11,
        12 to R.raw.sound_12,
        21 to R.raw.sound_21,
        22 to R.raw.sound_22,
        23 to R.raw.sound_23,
        24 to R.raw.sound_24
    )

    fun playMessageReceived(appModel: AnyAppModel) {
        // The setting only gates these two helpers; playIxdetecSound itself plays regardless.
        if (!appModel.notificationSettings.sample.enableInternalSounds) return

        playIxdetecSound(appModel, SOUND_ID_RECEIVED)
    }

    fun playMessageSent(appModel: AnyAppModel) {
        if (!appModel.notificationSettings.sample.enableInternalSounds) return

        playIxdetecSound(appModel, SOUND_ID_SENT)
    }

    fun playIxdetecSound(appModel: AnyAppModel, id: Int) {
        val soundUri = getSoundUriById(appModel, id).toString()
        mediaPlayer.setDataSource(soundUri)

        // For example, id 1001 plays on STREAM_SYSTEM while id 5 plays on STREAM_NOTIFICATION.
        val internalSound = (id == SOUND_ID_RECEIVED) || (id == SOUND_ID_SENT)
        mediaPlayer.streamType = if (internalSound) AudioManager.STREAM_SYSTEM else AudioManager.STREAM_NOTIFICATION
        mediaPlayer.startPlaying(appModel.context)
    }

    fun getSoundUriByChatType(appModel: AnyAppModel, isPrivateChat: Boolean): Uri {
        val settings = appModel.notificationSettings.sample
        // Private chats use messageSound, and all other chats use groupSound.
        val soundId = if (isPrivateChat) settings.messageSound else settings.groupSound
        return getSoundUriById(appModel, soundId)
    }

    fun getCommonSoundUri(appModel: AnyAppModel): Uri {
        // Same URI as the sound for a received message.
        return getSoundUriById(appModel, SOUND_ID_RECEIVED)
    }

    private fun getSoundUriById(appModel: AnyAppModel, id: Int): Uri {
        // For example, id 13 has no entry and returns the default notification ringtone URI.
        val resId = sounds[id] ?: return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val resources = appModel.context.resources
        return resources.getResourceUri(resId)
    }
}
