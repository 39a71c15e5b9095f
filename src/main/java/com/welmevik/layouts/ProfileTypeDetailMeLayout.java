/*
 * Binds the profile_type_detail_me layout to typed fields by walking the inflated tree by child
 * position instead of looking views up by id. The root ScrollView has one content container. That
 * container holds, in order, a header group with the status and base-info sections, the contacts
 * list and the add-contact text. Every constructor and factory ends in the View constructor, so
 * the XML child order and view classes must match these casts, or construction throws
 * ClassCastException.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ProfileTypeDetailMeLayout {
    
    public static final int ID = R.layout.profile_type_detail_me;
    
    private final ScrollView mProfileRoot;
    private final ProfileStatusLayout mProfileStatus;
    private final ProfileBaseInfoLayout mBaseInfo;
    private final NoScrollListRecyclerView mContactsList;
    private final TextView mAddContact;
    
    public ProfileTypeDetailMeLayout(View view) {
        ViewGroup itemsConteiner, tmpView;
        
        tmpView = (ViewGroup) view;
        // itemsConteiner is the scroll view's content child, and tmpView is then reused for that
        // container's first child, the header group; this reassignment must come before the two
        // section binders read from it.
        itemsConteiner = (ViewGroup) tmpView.getChildAt(0);
        tmpView = (ViewGroup) itemsConteiner.getChildAt(0);
        
        mProfileRoot = (ScrollView) view;
        // The status and base-info sections sit at positions 0 and 1 of the header group, not of
        // the outer container.
        mProfileStatus = new ProfileStatusLayout(tmpView.getChildAt(0));
        mBaseInfo = new ProfileBaseInfoLayout(tmpView.getChildAt(1));
        // The list and the add-contact text come from the outer container at positions 1 and 2,
        // after the header group at 0.
        mContactsList = (NoScrollListRecyclerView) itemsConteiner.getChildAt(1);
        mAddContact = (TextView) itemsConteiner.getChildAt(2);
    }
    
    public ProfileTypeDetailMeLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ProfileTypeDetailMeLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params but does not attach, so the caller
        // adds the returned root itself.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static ProfileTypeDetailMeLayout inflate(Context ctx) {
        // Passes a null parent and no attach, so the root is built without layout params from any
        // container.
        return inflate(ctx, null, false);
    }
    
    public static ProfileTypeDetailMeLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new ProfileTypeDetailMeLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ScrollView getProfileRoot() {
        return mProfileRoot;
    }
    
    public ProfileStatusLayout getProfileStatus() {
        return mProfileStatus;
    }
    
    public ProfileBaseInfoLayout getBaseInfo() {
        return mBaseInfo;
    }
    
    public NoScrollListRecyclerView getContactsList() {
        return mContactsList;
    }
    
    public TextView getAddContact() {
        return mAddContact;
    }
}
