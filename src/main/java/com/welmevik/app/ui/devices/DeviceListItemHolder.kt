/*
 * Fills one device row with the device name, a phone or tablet icon drawn in checked form for the
 * current device, a badge and a status line. Rows are recycled, so each call sets every view again
 * instead of relying on its earlier state.
 */
package com.welmevik.app.ui.devices

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ixdetec.dao.DeviceVo
import com.welmevik.R
import com.welmevik.layouts.DeviceListItemLayout
import com.lannetia.ui.drawable.TextDrawable
import com.zentemex.ixdetec.proto2.PBDeviceFamilyType

class DeviceListItemHolder(root: ViewGroup) : DeviceListItemLayout(root) {
    private val context = root.context

    fun setItem(item: DeviceVo, currentDevice:Long){
        name.text = item.name
        val current = item.id == currentDevice
        icon.setIcon(current, item.familyType == PBDeviceFamilyType.Tablet.value)
        // A status of 4 shows a "!" badge drawn as a TextDrawable on the right; any other status
        // clears the drawable and hides the badge while keeping its space, since an INVISIBLE view
        // still takes part in layout.
        if(item.status == 4){
            val res = context.resources
            val badgeDrawable = TextDrawable(res.getDimension(R.dimen.badge_text_size),
                    ContextCompat.getColor(context, R.color.badge_bg),
                    ContextCompat.getColor(context, R.color.badge_text_color))
            badgeDrawable.text = "!"
            badge.setCompoundDrawablesWithIntrinsicBounds(null, null, badgeDrawable, null)
            badge.visibility = View.VISIBLE
        } else {
            badge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            badge.visibility = View.INVISIBLE
        }
        description.isEnabled = current || item.isOnline
        // Current takes precedence over online: the current device reads as current even when
        // offline, and its text stays enabled.
        description.setText(if(current) R.string.device_current else if(item.isOnline) R.string.device_online else R.string.device_offline)
    }

    private fun ImageView.setIcon(current: Boolean, tablet: Boolean){
        val res = if(current){
            if(tablet){
                R.drawable.device_tablet_checked
            } else {
                R.drawable.device_phone_checked
            }
        } else {
            if(tablet){
                R.drawable.device_tablet
            } else {
                R.drawable.device_phone
            }
        }
        setImageResource(res)
    }
}
