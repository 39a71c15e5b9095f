/*
 * Immutable device record: an identifier, type and name strings, protobuf OS and family enums, a
 * preinstalled flag and extra info.
 */
package com.ixdetec.network.device

import com.zentemex.ixdetec.proto2.PBDeviceFamilyType
import com.zentemex.ixdetec.proto2.PBDeviceOSType

class Device internal constructor(
    val id: DeviceId,
    val type: String,
    val name: String,
    val os: PBDeviceOSType,
    val family: PBDeviceFamilyType,
    val isPreinstalled: Boolean,
    val extraInfo: String
)
