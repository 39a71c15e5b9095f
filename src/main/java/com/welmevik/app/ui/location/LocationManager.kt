/*
 * Callback through which the pick screen hands the chosen location to its host.
 */
package com.welmevik.app.ui.location

interface LocationManager {
    /**
     * @param[pickedLocation] - picked location.
     * */
    fun onSendLocation(pickedLocation: PickedLocation)
}
