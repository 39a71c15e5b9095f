/*
 * Holds what one in-app notification shows and how: a display type, a duration in milliseconds, an
 * optional icon or icon URI, a title, a message, a click callback and a tag. The constructor is
 * private, so instances come only from Builder. Builder starts from defaults and writes each
 * setter straight into the instance it will return. The static factories chain Builder calls for
 * error messages and for network status changes, and networkNotification turns a numeric status
 * into a message, a duration and a severity.
 */
package com.welmevik.app.ui.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welmevik.R;

public class InAppNotification {

    /**
     * Durations are in milliseconds, so this is five seconds and DURATION_SHORT below is two.
     */
    public final static long DURATION_LONG = 5000;
    /**
     * Marks a notification with no timed end; as an int literal it widens to a negative long, so
     * it never equals a positive millisecond count.
     */
    public final static long DURATION_PERMANENT = 0x80000000;
    public final static long DURATION_SHORT = 2000;

    private DisplayType mDisplayType;
    private long mDuration;

    private Drawable mIcon;
    private String mIconUri;
    private String mTitle;
    private CharSequence mMessage;
    private OnClickListener mOnClickListener;
    /**
     * Stays null unless set; every notification from networkNotification carries the same fixed
     * tag.
     */
    private String mTag;

    private InAppNotification() {
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public long getDuration() {
        return mDuration;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Severity or kind of a notification; Builder uses INFO unless told otherwise.
     */
    public enum DisplayType {
        VERBOSE,
        INFO,
        WARNING,
        ERROR,
        NEW_MESSAGE,
        NEW_DEVICE
    }

    public interface OnClickListener {
        /**
         * Takes no arguments, so the listener gets no reference to the notification that was
         * clicked.
         */
        public void onClick();
    }

    /**
     * Error that lasts DURATION_SHORT; the int overload below resolves its message from a string
     * resource through the context.
     */
    public static InAppNotification newUiError(Context context, CharSequence message) {
        return new Builder(context).setDisplayType(DisplayType.ERROR).setDuration(InAppNotification.DURATION_SHORT).setMessage(message).build();
    }

    public static InAppNotification newUiError(Context context, int messageResId) {
        return new Builder(context).setDisplayType(DisplayType.ERROR).setDuration(InAppNotification.DURATION_SHORT).setMessage(messageResId).build();
    }

    /**
     * Same as the int error factory but with DURATION_PERMANENT instead of a timed duration.
     */
    public static InAppNotification newPermanentUiError(Context context, int messageResId) {
        return new Builder(context).setDisplayType(DisplayType.ERROR).setDuration(InAppNotification.DURATION_PERMANENT).setMessage(messageResId).build();
    }

    /**
     * Status 0 is connected, 2 is no connection, and 1 or any other number is treated as
     * connecting for the message.
     */
    public static InAppNotification networkNotification(Context context, int networkStatus) {
        Builder builder = new Builder(context).setTag("connectivity_network_tag");
        switch (networkStatus) {
            case 0:
                builder.setMessage(R.string.connection_status_connected);
                break;
            case 1:
            default:
                builder.setMessage(R.string.connection_status_connecting);
                break;
            case 2:
                builder.setMessage(R.string.connection_status_no_connection);
                break;
        }
        // Status 0 gives SHORT and INFO, 1 gives PERMANENT and WARNING, 2 gives PERMANENT and
        // ERROR; an unknown value such as 7 shows the connecting text with SHORT and WARNING.
        return builder.setDuration((networkStatus == 0 || networkStatus != 1 && networkStatus != 2) ? InAppNotification.DURATION_SHORT : InAppNotification.DURATION_PERMANENT).
                setDisplayType(networkStatus == 0 ? DisplayType.INFO : (networkStatus == 1 || networkStatus != 2) ? DisplayType.WARNING : DisplayType.ERROR).build();

    }

    public static class Builder {
        private final Context mContext;
        private final InAppNotification mInAppNotification;

        /**
         * Defaults are INFO, DURATION_SHORT, empty title and message, no icon and no listener; the
         * icon URI and tag stay null.
         */
        public Builder(Context context) {
            mContext = context;
            mInAppNotification = new InAppNotification();
            mInAppNotification.mDisplayType = DisplayType.INFO;
            mInAppNotification.mDuration = InAppNotification.DURATION_SHORT;
            mInAppNotification.mIcon = null;
            mInAppNotification.mTitle = "";
            mInAppNotification.mMessage = "";
            mInAppNotification.mOnClickListener = null;
        }

        public Builder setDisplayType(DisplayType displayType) {
            mInAppNotification.mDisplayType = displayType;
            return this;
        }

        /**
         * Time in millis, see InAppNotification.DURATION_* constants
         */
        public Builder setDuration(long timeInMillis) {
            mInAppNotification.mDuration = timeInMillis;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mInAppNotification.mIcon = icon;
            return this;
        }

        /**
         * Resolves the drawable at call time through the builder's context.
         */
        public Builder setIcon(int drawableId) {
            mInAppNotification.mIcon = mContext.getResources().getDrawable(drawableId);
            return this;
        }

        public Builder setIconUri(String uri) {
            mInAppNotification.mIconUri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            mInAppNotification.mTitle = title;
            return this;
        }

        /**
         * Resolves the string at call time, so later locale changes do not alter the stored title.
         */
        public Builder setTitle(int titleId) {
            mInAppNotification.mTitle = mContext.getString(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mInAppNotification.mMessage = message;
            return this;
        }

        /**
         * The resource is turned into a String at once, so any styling a CharSequence could carry
         * is lost.
         */
        public Builder setMessage(int resId) {
            mInAppNotification.mMessage = mContext.getString(resId);
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            mInAppNotification.mOnClickListener = onClickListener;
            return this;
        }

        public Builder setTag(String tag) {
            mInAppNotification.mTag = tag;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after build still change
         * the notification already handed out.
         */
        public InAppNotification build() {
            return mInAppNotification;
        }
    }
}
