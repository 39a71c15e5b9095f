/*
 * Builds intents for sharing to Twitter, either through an installed app or through the web tweet
 * page. The app check and the local-app intent use the same test: a handler of ACTION_SEND for any
 * MIME type whose package or activity name contains "twitter", ignoring case.
 */
package com.welmevik.app.ui.socials;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltebex.url.URL;

import java.util.ArrayList;
import java.util.List;

public class TwitterUtils {
    /**
     * Checks if the Twitter app is installed
     */
    public static boolean isTwitterAppExists(Context context) {
        if (context == null) throw new IllegalArgumentException("Context is null");

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Flags of 0 ask for every activity that can handle the intent; the first match ends the
        // scan.
        final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if ((info.activityInfo.packageName.toLowerCase().contains("twitter")
                    || info.activityInfo.name.toLowerCase().contains("twitter"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an https link to twitter.com with path intent/tweet. Text is added only when
     * non-empty and the url parameter only when an attachment is given. The link is opened with
     * ACTION_VIEW, so any app handling it, such as a browser, can take it.
     */
    public static Intent shareTwitterViaWebViewIntent(String text, Uri attachment) {
        URL url = URL.https().withHost("twitter.com").withPath("intent", "tweet");

        if (!TextUtils.isEmpty(text)) {
            url = url.withParam("text", text);
        }

        if (attachment != null) {
            url = url.withParam("url", attachment.toString());
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
    }

    /**
     * Returns null when no Twitter handler exists, the single pinned intent for one match, or a
     * chooser for several, so callers must check for null.
     */
    public static Intent shareTwitterViaLocalAppIntent(Context context, String title,
                                                       String text, Uri attachment) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");

        List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(sendIntent, 0);

        List<Intent> shareIntents = new ArrayList<Intent>();
        if (!resolved.isEmpty()) {
            for (ResolveInfo info : resolved) {
                if ((info.activityInfo.packageName.toLowerCase().contains("twitter")
                        || info.activityInfo.name.toLowerCase().contains("twitter"))) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The text extra is set even when text is null or empty.
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    if (attachment != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, attachment);
                    }
                    // Pins this intent to the matched package so it does not bring up a chooser of
                    // its own.
                    intent.setPackage(info.activityInfo.packageName);
                    shareIntents.add(intent);
                }
            }
        }

        if (shareIntents.size() == 0) {
            return null;
        } else if (shareIntents.size() == 1) {
            return shareIntents.get(0);
        } else {
            // The chooser wraps the generic send intent, so other share targets still appear, with
            // the Twitter intents placed at the front of the list through EXTRA_INITIAL_INTENTS.
            Intent intent = Intent.createChooser(sendIntent, title);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    shareIntents.toArray(new Parcelable[shareIntents.size()]));
            return intent;
        }
    }

}
