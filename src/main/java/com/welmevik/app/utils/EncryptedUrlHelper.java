/*
 * Picks a URL for an attachment's thumbnail or full image, preferring a local path and otherwise
 * an encrypted remote URL. Remote URLs go through buildAnyCryptUrl. When a key is present, it
 * swaps the scheme to "encrypted" and carries the Base64 key and the original scheme as query
 * parameters, so a loader can decrypt and restore the real scheme. The result is null when no
 * source exists.
 */
package com.welmevik.app.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdetec.dao.AttachVo;

public class EncryptedUrlHelper {
    public static final String ENCRYPTED_IMAGE_SCHEME = "encrypted";

    public static final String ENCRYPTED_IMAGE_KEY_PARAM = "key";
    public static final String ENCRYPTED_IMAGE_OLD_SCHEME_PARAM = "oldScheme";

    public static String getThumbUrl(AttachVo attach) {
        final Integer status = attach.getSyncStatus();
        // A null status maps to -1, which matches none of the codes below, so the local thumbnail
        // is skipped.
        final int syncStatus = status == null ? -1 : status;
        final boolean resourceExists = syncStatus == 2 ||
                syncStatus == 1 ||
                syncStatus == 4 ||
                syncStatus == 3;
        if (resourceExists) {
            String localPath = attach.getThumbLocalUri();
            if (!TextUtils.isEmpty(localPath)) {
                return localPath;
            }
        }

        String thumbUrl = attach.getCryptedThumbRemoteUrl();
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        return buildAnyCryptUrl(thumbUrl, attach.getEncryptionKey());
    }

    public static String getImageUrl(AttachVo attach) {
        String localPath = attach.getLocalUri();
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        localPath = attach.getThumbLocalUri();
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }

        // The order is local file, local thumbnail, remote content, then remote thumbnail, and the
        // first non-empty one wins.
        String url = attach.getCryptedContentRemoteUrl();
        if (!TextUtils.isEmpty(url)) {
            return buildAnyCryptUrl(url, attach.getEncryptionKey());
        }

        url = attach.getCryptedThumbRemoteUrl();
        if (!TextUtils.isEmpty(url)) {
            return buildAnyCryptUrl(url, attach.getEncryptionKey());
        }
        return null;
    }

    public static String buildAnyCryptUrl(String originalUrl, byte[] keyData) {
        // Если нет ключа шифрования, возвращаем исходную ссылку.
        if (keyData == null) {
            return originalUrl;
        }
        final Uri uri = Uri.parse(originalUrl);
        final String originalScheme = uri.getScheme();
        // NO_WRAP keeps the key on one line with no trailing newline, so it fits in a query
        // parameter.
        final String key = Base64.encodeToString(keyData, Base64.NO_WRAP);
        return uri.buildUpon()
                .scheme(ENCRYPTED_IMAGE_SCHEME)
                .appendQueryParameter(ENCRYPTED_IMAGE_KEY_PARAM, key)
                .appendQueryParameter(ENCRYPTED_IMAGE_OLD_SCHEME_PARAM, originalScheme)
                .build().toString();
    }
}
