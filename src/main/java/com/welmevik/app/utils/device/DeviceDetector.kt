/*
 * Assembles a device description for authentication from build fields, identifiers read through
 * system services, and the app's own install flags. buildDevInfoForAuth is the public entry for
 * that message: it bundles three identifiers into PBClientDeviceId and nests the Android details
 * from readExtraInfo, which hashes the raw serial and MAC before they are stored. Lookups that can
 * throw are caught locally and yield null or an unset field, so a missing permission or service
 * does not stop the message from being built. isPreinstalled reuses the install-location checks to
 * give callers a single yes or no.
 */
package com.welmevik.app.utils.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

import androidx.ads.identifier.AdvertisingIdClient

import com.welmevik.R
import com.welmevik.app.utils.Hasher
import com.zentemex.ixdetec.proto2.PBAndroidDeviceInfo
import com.zentemex.ixdetec.proto2.PBClientDeviceId
import com.zentemex.ixdetec.proto2.PBDeviceFamilyType
import com.zentemex.ixdetec.proto2.PBDeviceInfo
import com.zentemex.ixdetec.proto2.PBDeviceOSType

import java.util.Arrays

import okio.ByteString

object DeviceDetector {
    fun buildDevInfoForAuth(context: Context): PBDeviceInfo {
        // The constructor takes the advertising ID, the Android ID, then the value from
        // getDeviceId, and any of them may be null.
        val clientDeviceId = PBClientDeviceId(getAdvertisingId(context), getAndroidId(context), getDeviceId(context))
        // The tablet flag comes from a boolean resource, so it follows whichever resource
        // qualifiers the device matches rather than a runtime measurement.
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val deviceFamily = if (isTablet) PBDeviceFamilyType.Tablet else PBDeviceFamilyType.Phone

        return PBDeviceInfo.Builder()
                .clientDeviceId(clientDeviceId)
                .device_type(Build.MANUFACTURER + "/" + Build.MODEL)
                .device_name(Build.MODEL)
                .device_os_type(PBDeviceOSType.Android.value)
                .device_family_type(deviceFamily.value)
                .android_info(readExtraInfo(context))
                .build()
    }

    private fun getDeviceId(context: Context): String? {
        return null
    }

    private fun getAdvertisingId(context: Context): String? {
        return try {
            if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(context)) {
                // get() blocks the calling thread until the provider answers, and any failure of
                // the future lands in the catch and yields null.
                AdvertisingIdClient.getAdvertisingIdInfo(context).get().id
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }


    @Suppress("DEPRECATION")
    private fun readExtraInfo(context: Context): PBAndroidDeviceInfo {
        val builder = PBAndroidDeviceInfo.Builder()
        builder.model(Build.MODEL)
        builder.manufacturer(Build.MANUFACTURER)
        builder.id(Build.ID)
        // A null or empty serial makes hash return null, which leaves the field unset.
        builder.serial_hash(hash(Build.SERIAL))
        builder.version(Build.VERSION.RELEASE)
        builder.mac_hash(hash(getMac(context)))
        // This records whether a fixed other package is installed, judged by whether the package
        // manager can resolve it.
        builder.mf_installed(checkPackage(context, "com.myfriends.myfriendsandroid"))

        // If the app's own info cannot be read, s1 to s3 stay unset and the rest of the message is
        // still built.
        try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            // s1 to s3 expose separately the three inputs that isPreinstalled combines: the system
            // flag, the updated-system flag, and an APK path outside /data/app/.
            builder.s1(appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0)
            builder.s2(appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0)
            builder.s3(!appInfo.sourceDir.startsWith("/data/app/"))
        } catch (e: Exception) {
        }

        return builder.build()
    }

    fun isPreinstalled(context: Context): Boolean {
        return try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            // System apps (or updated system apps) and apps outside /data/app/ count as preinstalled
            when {
                // The two flags are OR-ed into one mask, so a single AND test is true when either
                // flag is set.
                appInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 -> true
                // A non-system APK under /data/app/ is not preinstalled, and one anywhere else
                // falls to the else branch and counts as preinstalled.
                appInfo.sourceDir.startsWith("/data/app/") -> false
                else -> true
            }
        } catch (e: Exception) {
            // If the lookup fails, the app is reported as not preinstalled.
            false
        }
    }

    private fun hash(str: String?): ByteString? {
        if (str.isNullOrEmpty()) {
            return null
        }

        // A fixed prefix is put in front of the value before SHA-1 runs, so the result differs
        // from a plain SHA-1 of the raw value.
        val encoded = Hasher.getSha1Instance().encode("com.ixdetec.android$str").asBytes()
        // Arrays.copyOf with the full length makes a same-size copy of the digest bytes before
        // they are wrapped.
        return ByteString.of(*Arrays.copyOf(encoded, encoded.size))
    }

    private fun checkPackage(context: Context, name: String): Boolean {
        return try {
            // The returned info is ignored, and only whether the lookup throws matters: a
            // NameNotFoundException for an absent package gives false.
            context.packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA)
            true
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("HardwareIds")
    @Suppress("DEPRECATION")
    private fun getMac(context: Context): String?
    {
        // Only a SecurityException is caught, and the result is whatever MAC string the current
        // Wi-Fi connection info reports.
        return try {
            val wifimanager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifimanager.connectionInfo
            wifiInfo.macAddress
        } catch (e: SecurityException) {
            null
        }
    }
}
