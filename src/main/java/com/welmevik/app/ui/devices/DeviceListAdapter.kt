/*
 * Shows a sorted list of devices in a RecyclerView and reports taps on a row through the
 * onItemClick callback. setData copies the given list, orders it with SortDevices and stores the
 * current device id, which every bound DeviceListItemHolder receives so it can mark that row.
 */
package com.welmevik.app.ui.devices

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdetec.dao.DeviceVo

class DeviceListAdapter(val onItemClick: (DeviceVo) -> Unit) : RecyclerView.Adapter<DeviceListItemHolder>() {
    val items = ArrayList<DeviceVo>()
    /**
     * Id that rows are compared against to mark the current device; it is replaced on each setData
     * call.
     */
    private var currentDevice = -1L

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): DeviceVo {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListItemHolder {
        return DeviceListItemHolder(parent)
    }

    override fun onBindViewHolder(holder: DeviceListItemHolder, position: Int) {
        holder.setItem(getItem(position), currentDevice)
        holder.root.setOnClickListener {
            // The position is read at click time instead of using the bound position, because rows
            // can move after binding; NO_POSITION means the holder no longer maps to an item.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick(getItem(position))
        }
    }

    fun setData(src: List<DeviceVo>, currentDevice: Long) {
        items.clear()
        items.addAll(src.sortedWith(SortDevices()))
        this.currentDevice = currentDevice
        notifyDataSetChanged()
    }

    // Devices out of quarantine first, then newest first, then by descending id
    private class SortDevices  :Comparator<DeviceVo> {
        override fun compare(lhs: DeviceVo, rhs: DeviceVo): Int {
            var res = lhs.isInQuarantine.compareTo(rhs.isInQuarantine)
            if(res != 0){
                return res
            }
            res = rhs.createdDate.compareTo(lhs.createdDate)
            if(res != 0){
                return res
            }
            return rhs.id.compareTo(lhs.id)
        }

    }
}
