/*
 * Maps smart-link previews both ways, between the locally stored SmartLinkProto and the server's
 * PBSmartLink messages. Each outer converter hands the nested image, dimensions and video parts to
 * the matching converter for that part. The toServerType and toDatabaseType functions therefore
 * mirror each other. The JvmName annotation fixes the name of the Java facade class for these
 * top-level functions.
 */
@file:JvmName("PbConverterKt")

package com.welmevik.app

import com.welmevik.proto.SmartLinkProto
import com.zentemex.ixdetec.proto2.PBAttach
import com.zentemex.ixdetec.proto2.PBImage
import com.zentemex.ixdetec.proto2.PBSmartLink

fun SmartLinkProto.Type.toServerType(): PBSmartLink.Type = when (this) {
    SmartLinkProto.Type.Base -> PBSmartLink.Type.Base
    SmartLinkProto.Type.Photo -> PBSmartLink.Type.Photo
    SmartLinkProto.Type.Video -> PBSmartLink.Type.Video_
}

/**
 * This mapping loses detail. VideoStream_ becomes Video and null becomes Base, so after a round
 * trip a VideoStream_ link comes back as Video_.
 */
fun PBSmartLink.Type?.toDatabaseType(): SmartLinkProto.Type = when (this) {
    PBSmartLink.Type.Base -> SmartLinkProto.Type.Base
    PBSmartLink.Type.Photo -> SmartLinkProto.Type.Photo
    PBSmartLink.Type.Video_ -> SmartLinkProto.Type.Video
    PBSmartLink.Type.VideoStream_ -> SmartLinkProto.Type.Video
    null -> SmartLinkProto.Type.Base
}

fun SmartLinkProto.toServerType(): PBSmartLink = PBSmartLink.Builder()
    .canonicalLink(canonicalLink)
    .siteName(siteName)
    .text(text)
    .title(title)
    .type(type.toServerType().value)
    .apply {
        this@toServerType.image?.let { image(it.toServerType()) }

        // The video is rebuilt field by field; a null thumbnail or null dimensions stay null in
        // the result.
        this@toServerType.video?.let {
            val dsVideo = PBSmartLink.Video.Builder()
                .videoType(it.videoType)
                .videoUrl(it.videoUrl)
                .thumbnail(it.thumbnail?.toServerType())
                .dimensions(it.dimensions?.toServerType())
                .build()

            video(dsVideo)
        }
    }.build()

fun SmartLinkProto.Image.toServerType(): PBImage = PBImage.Builder()
    .dimensions(dimensions?.toServerType())
    .imageUrl(url)
    .build()

fun SmartLinkProto.Dimensions.toServerType(): PBAttach.PBDimensions = PBAttach.PBDimensions(
    width,
    height
)

fun PBImage.toDatabaseType(): SmartLinkProto.Image = SmartLinkProto.Image.Builder()
    .url(imageUrl)
    .dimensions(dimensions?.toDatabaseType())
    .build()

fun PBAttach.PBDimensions.toDatabaseType(): SmartLinkProto.Dimensions = SmartLinkProto.Dimensions(
    width,
    height
)

fun PBSmartLink.toDatabaseType(): SmartLinkProto = SmartLinkProto.Builder()
    .canonicalLink(canonicalLink)
    .siteName(siteName)
    .text(text)
    .title(title)
    .type(PBSmartLink.Type.fromValue(type!!).toDatabaseType())
    .apply {
        this@toDatabaseType.image?.let { image(it.toDatabaseType()) }

        this@toDatabaseType.video?.let {
            val dbVideo = SmartLinkProto.Video.Builder()
                .videoType(it.videoType)
                .videoUrl(it.videoUrl)
                .thumbnail(it.thumbnail?.toDatabaseType())
                .dimensions(it.dimensions?.toDatabaseType())
                .build()

            video(dbVideo)
        }
    }
    .build()
