/*
 * Wraps the item_call_member layout and exposes its video view, name label and avatar. The
 * constructors and the static inflate methods all inflate that layout, or take an already inflated
 * root. Each then looks up the three children by position.
 */
package solnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.evtatro.R;

class PersonViewLayout {
    public static final int ID = R.layout.item_call_member;

    private final ViewGroup mRoot;
    private final AvatarView mAvatar;
    private final TextView mPersonName;
    private final View mVideo;


    PersonViewLayout(View viewGroup) {
        mRoot = (ViewGroup) viewGroup;
        // The children are fetched by index: video at 0, name at 1, avatar at 2. Reordering the
        // layout XML breaks these casts.
        mVideo = mRoot.getChildAt(0);
        mPersonName = (TextView) mRoot.getChildAt(1);
        mAvatar = (AvatarView) mRoot.getChildAt(2);
    }

    PersonViewLayout(LayoutInflater inflater,
                     final ViewGroup container, boolean attachToRoot) {
        this(inflater.inflate(ID, container, attachToRoot));
    }

    PersonViewLayout(ViewGroup container) {
        // The container supplies layout params, but the inflated view is not attached to it.
        this(LayoutInflater.from(container.getContext()).inflate(ID, container, false));
    }

    public static PersonViewLayout inflate(Context context) {

        // With no container, the inflated root has no parent, so root layout params from the XML
        // are not applied.
        return inflate(context, null, false);
    }

    public static PersonViewLayout inflate(Context context, final ViewGroup container, boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new PersonViewLayout(inflater.inflate(ID, container, attachToRoot));
    }

    public ViewGroup getRoot() {
        return mRoot;
    }

    public AvatarView getAvatar() {
        return mAvatar;
    }

    public TextView getPersonName() {
        return mPersonName;
    }

    public View getVideo() {
        return mVideo;
    }

}
