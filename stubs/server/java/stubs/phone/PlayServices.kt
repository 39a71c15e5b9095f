// Stand-in for Google Play services on the phone, which Robolectric's phone lacks: GoogleApiAvailability
// finds them there, so that what the app does only with them (the push token of RegisterPushToken and its
// deletion at sign-out, through the FirebaseInstanceId stand-in) runs. A Robolectric shadow, registered
// for every run in src/test/resources/robolectric.properties.
package stubs.phone

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleApiAvailability::class)
class PlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
