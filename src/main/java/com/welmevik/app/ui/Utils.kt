/*
 * Turns an attachment's numeric media type into preview text taken from string resources. The
 * single-attachment overload maps each known type to one fixed resource. The list overload reads
 * only the first attachment's value object and picks a resource by type, by isPrivate, and by the
 * count, duration, address or caption. Non-private resources also take authorName. Unknown types
 * and an empty list give null.
 */
package com.welmevik.app.ui

import android.content.Context
import com.ixdetec.dao.AttachVo
import com.welmevik.R
import com.welmevik.app.model.attach.AttachModel
import java.util.concurrent.TimeUnit

object Utils {
    /**
     * Each type from 1 to 5 goes through getText, which keeps any styling in the resource, while
     * type 6 goes through getString and returns a plain String.
     */
    fun mediaTypeAsText(context: Context, attach: AttachVo): CharSequence? {
        return when (attach.getMediaType()) {
            1 -> context.getText(R.string.chat_attach_picture)
            2 -> context.getText(R.string.chat_attach_video)
            3 -> context.getText(R.string.chat_attach_audio)
            4 -> context.getText(R.string.chat_attach_contact)
            5 -> context.getText(R.string.chat_attach_location)
            6 -> context.getString(R.string.in_app_file_no_name)
            else -> null
        }
    }

    fun mediaTypeAsText(context: Context, attaches: List<AttachModel>, authorName: String, isPrivate: Boolean): CharSequence? {
        // The first attachment alone decides the type and supplies the duration, caption or
        // address, and the remaining attachments only raise count.
        val vo = attaches.firstOrNull()?.vo ?: return null
        val count = attaches.size
        return when (vo.getMediaType()) {
            // A count of 1 uses the resource without a number; a count of 3 passes "3" as a string
            // argument, after authorName in the non-private branch.
            1 -> if (isPrivate) {
                if (count == 1) context.getString(R.string.in_app_picture)
                else context.getString(R.string.in_app_picture_n, count.toString())
            } else {
                if (count == 1) context.getString(R.string.p_2, authorName)
                else context.getString(R.string.p_3, authorName, count.toString())
            }
            2 -> if (isPrivate) {
                if (count == 1) context.getString(R.string.in_app_video)
                else context.getString(R.string.in_app_video_n, count.toString())
            } else {
                if (count == 1) context.getString(R.string.p_r, authorName)
                else context.getString(R.string.p_s, authorName, count.toString())
            }
            3 -> {
                // The !! throws NullPointerException when a type-3 value object carries no
                // duration.
                val sec = vo.getDuration()!!
                // Exactly 60 s falls to the minutes branch and shows 1; 59 s shows 59.
                val isSec = sec < 60
                // Under 60 s the seconds are shown. Otherwise whole minutes are shown:
                // 150 s gives 2 and 3700 s gives 61.
                val duration = if (isSec) sec else TimeUnit.SECONDS.toMinutes(sec.toLong()).toInt()
                if (isPrivate) {
                    if (isSec) context.getString(R.string.in_app_audio_sec, duration.toString()) else context.getString(R.string.in_app_audio_min, duration.toString())
                } else {
                    if (isSec) context.getString(R.string.p_6, authorName, duration.toString()) else context.getString(R.string.p_7, authorName, duration.toString())
                }
            }
            4 -> {
                // The caption is passed as it is, even when it is null or empty, unlike types 5
                // and 6, which switch to a resource without that argument.
                if (isPrivate) context.getString(R.string.in_app_contact, vo.getCaption())
                else context.getString(R.string.p_e, authorName, vo.getCaption())
            }
            5 -> {
                if (isPrivate) {
                    // An address that is null or empty selects the resource that takes no address;
                    // otherwise the address becomes a format argument.
                    if (vo.getAddress().isNullOrEmpty()) context.getString(R.string.in_app_location_no_place)
                    else context.getString(R.string.in_app_location, vo.getAddress())
                } else {
                    if (vo.getAddress().isNullOrEmpty()) context.getString(R.string.p_b, authorName)
                    else context.getString(R.string.p_a, authorName, vo.getAddress())
                }
            }
            6 -> {
                if (isPrivate) {
                    // The caption is tested the same way as the address above, so an empty file
                    // caption never reaches the format call.
                    if (vo.getCaption().isNullOrEmpty()) context.getString(R.string.in_app_file_no_name)
                    else context.getString(R.string.in_app_file, vo.getCaption())
                } else {
                    if (vo.getCaption().isNullOrEmpty()) context.getString(R.string.p_J, authorName)
                    else context.getString(R.string.p_I, authorName, vo.getCaption())
                }
            }
            else -> return null
        }
    }
}
