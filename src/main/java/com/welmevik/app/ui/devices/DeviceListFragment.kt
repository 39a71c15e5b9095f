/*
 * Shows the device list once two separate async results have both arrived: the stored device list,
 * observed from onStart to onStop, and the current user's device id. Each result is saved in a
 * field and then calls onDataReady, which passes both to the adapter only when neither is null, so
 * the two can arrive in any order. Tapping a row posts an OpenDeviceInfoEvent that carries the
 * tapped id and the current device id.
 */
package com.welmevik.app.ui.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdetec.dao.DeviceVo
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.OpenDeviceInfoEvent
import com.lannetia.ui.recycler.ListRecyclerView

import sodium.Listener

class DeviceListFragment : ModelFragment() {
    lateinit private var deviceListView: ListRecyclerView
    lateinit private var adapter: DeviceListAdapter
    private var listener:Listener? = null
    private var deviceList: List<DeviceVo>? = null
    private var currentDevice: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.device_list, container, false)
        deviceListView = view.findViewById(R.id.devices_list_view) as ListRecyclerView
        adapter = DeviceListAdapter {
            // Falls back to -1 if the current device id has not arrived yet.
            AppInstance.appServices.appEventBus.post(OpenDeviceInfoEvent(it.id, currentDevice ?: -1))
        }
        deviceListView.adapter = adapter
        return view
    }

    override fun onStart() {
        super.onStart()
        listener = model.storage.deviceList.request().listen(executor){
            deviceList = it.value
            onDataReady()
        }
        model.promise{it.database.managers.currentUser.get()?.deviceId}.then(executor){
            currentDevice = it.result
            onDataReady()
        }
    }

    private fun onDataReady() {
        if(deviceList == null || currentDevice == null){
            return
        }
        adapter.setData(deviceList!!, currentDevice!!)
    }

    override fun onStop() {
        super.onStop()
        listener?.unlisten()
    }
}
