/*
 * Binds a contact row laid out as a RelativeLayout with five direct children. Those children are,
 * in order, a label, a checkbox, an icon, the name and a confirmed marker. As a
 * RecyclerView.ViewHolder it can back list items, and the friend and me profile layouts also wrap
 * single inflated rows with it. All construction paths end in the View constructor, which hands
 * the view to RecyclerView.ViewHolder before binding.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;

public class ProfileViewsRowContactLayout extends RecyclerView.ViewHolder implements ViewHolder {
    
    public static final int ID = R.layout.profile_views_row_contact;
    
    private final RelativeLayout mRoot;
    private final TextView mProfileContactLabel;
    private final CheckBox mContactCheckbox;
    private final ImageView mIcon;
    private final TextView mContactName;
    private final TextView mIsConfirmed;
    
    public ProfileViewsRowContactLayout(View view) {
        // RecyclerView.ViewHolder stores the view as itemView and throws IllegalArgumentException
        // if it is null, so this must run first.
        super(view);
        
        ViewGroup root = (ViewGroup) view;
        
        // The root must be a RelativeLayout, and children 0 to 4 must keep this order and these
        // classes, or the casts below throw ClassCastException.
        mRoot = (RelativeLayout) view;
        mProfileContactLabel = (TextView) root.getChildAt(0);
        mContactCheckbox = (CheckBox) root.getChildAt(1);
        mIcon = (ImageView) root.getChildAt(2);
        mContactName = (TextView) root.getChildAt(3);
        mIsConfirmed = (TextView) root.getChildAt(4);
    }
    
    public ProfileViewsRowContactLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ProfileViewsRowContactLayout(ViewGroup parent) {
        // The usual path from an adapter's onCreateViewHolder: it takes the RecyclerView's layout
        // params and leaves attaching to RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static ProfileViewsRowContactLayout inflate(Context ctx) {
        return inflate(ctx, null, false);
    }
    
    public static ProfileViewsRowContactLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new ProfileViewsRowContactLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    /**
     * Satisfies the ViewHolder interface with the root narrowed to RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }
    
    public TextView getProfileContactLabel() {
        return mProfileContactLabel;
    }
    
    public CheckBox getContactCheckbox() {
        return mContactCheckbox;
    }
    
    public ImageView getIcon() {
        return mIcon;
    }
    
    public TextView getContactName() {
        return mContactName;
    }
    
    public TextView getIsConfirmed() {
        return mIsConfirmed;
    }
}
