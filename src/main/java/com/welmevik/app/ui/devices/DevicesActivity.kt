/*
 * Hosts the device screens in one full-size FrameLayout with the id rootView, created in code, and
 * starts with DeviceListFragment. An OpenDeviceInfoEvent replaces the list with a
 * DeviceInfoFragment and adds that step to the back stack. A CloseDeviceInfoEvent goes back as the
 * Back key would, which pops that fragment and restores the list.
 */
package com.welmevik.app.ui.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentTransaction

import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.CloseDeviceInfoEvent
import com.welmevik.app.ui.OpenDeviceInfoEvent

class DevicesActivity: CommandActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRootView()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on first creation; after recreation the fragment manager restores the fragment it
        // already holds, so adding one here again would stack a second list.
        if(savedInstanceState == null){
            supportFragmentManager.beginTransaction()
                    .add(R.id.rootView, DeviceListFragment())
                    .commit()
        }
    }

    private fun setRootView(){
        val frameLayout = FrameLayout(this)
        frameLayout.id = R.id.rootView
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(frameLayout)
    }

    fun onEventMainThread(action: OpenDeviceInfoEvent){
        showDeviceInfo(action.deviceId, action.currentDeviceId)
    }

    fun onEventMainThread(action: CloseDeviceInfoEvent){
        onBackPressed()
    }

    fun showDeviceInfo(deviceId: Long, currentDeviceId: Long){
        val df = DeviceInfoFragment.newInstance(deviceId, currentDeviceId)
        supportFragmentManager.beginTransaction()
                .replace(R.id.rootView, df)
                .addToBackStack("DeviceInfoFragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    companion object {
        /**
         * Only builds the Intent; the caller has to start it.
         */
        fun showDeviceList(context: Context): Intent {
            return Intent(context, DevicesActivity::class.java)
        }
    }
}
