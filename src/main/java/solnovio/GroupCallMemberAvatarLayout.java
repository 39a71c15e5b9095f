/*
 * Places the visible member tiles in rows, all of equal column count except a shorter last row,
 * with each row centred horizontally and the rows stacked from the top padding down. The column
 * count comes from the ringing flag and the display mode, so both setters force a new measure and
 * layout. onMeasure and onLayout walk the same visible children with the same column count, so the
 * size measured matches the rows that are then placed. Every child must carry MarginLayoutParams,
 * because each tile's width and height include its margins.
 */
package solnovio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the member tiles of a call in centred rows: two per row in portrait, all in one row in
 * landscape and while the call rings.
 */
public class GroupCallMemberAvatarLayout extends ViewGroup {
    /**
     * 1 is portrait and 0 landscape, as CallView passes it.
     */
    private int displayMode = 1;
    /**
     * While true, every tile goes into one row whatever the display mode is.
     */
    private boolean ringingMode;

    public GroupCallMemberAvatarLayout(Context context) {
        this(context, null);
    }

    public GroupCallMemberAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Columns change both the measured size and the positions, so a full layout pass is
        // needed, not just a redraw.
        requestLayout();
    }

    public void setRingingMode(boolean ringingMode) {
        this.ringingMode = ringingMode;
        requestLayout();
    }

    private int columns(int count) {
        // Example: five tiles give 5 columns (one row) when ringing or in landscape, and 2 columns
        // in portrait (rows of 2, 2 and 1).
        if (ringingMode || displayMode == 0) {
            // With no children the result is still 1, so the row loops, which step by columns,
            // always end.
            return Math.max(count, 1);
        }
        return Math.max(Math.min(count, 2), 1);
    }

    private static int tileWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int tileHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * GONE children take no place and no row slot; INVISIBLE ones still do.
     */
    private java.util.List<View> visibleChildren() {
        java.util.List<View> children = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        return children;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        java.util.List<View> children = visibleChildren();
        for (View child : children) {
            // Each child is measured against the full parent specs with no space marked as used,
            // so a tile's size does not depend on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int columns = columns(children.size());
        int height = 0;
        int width = 0;
        // Width is the widest row and height the sum of the tallest tile of each row; two 100-px
        // tiles in a row over one 80-px tile give 200 by 180 before padding.
        for (int row = 0; row * columns < children.size(); row++) {
            int rowHeight = 0;
            int rowWidth = 0;
            for (int i = row * columns; i < Math.min(children.size(), (row + 1) * columns); i++) {
                rowHeight = Math.max(rowHeight, tileHeight(children.get(i)));
                rowWidth += tileWidth(children.get(i));
            }
            height += rowHeight;
            width = Math.max(width, rowWidth);
        }
        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        java.util.List<View> children = visibleChildren();
        int columns = columns(children.size());
        int top = getPaddingTop();
        for (int row = 0; row * columns < children.size(); row++) {
            int end = Math.min(children.size(), (row + 1) * columns);
            int rowWidth = 0;
            int rowHeight = 0;
            for (int i = row * columns; i < end; i++) {
                rowWidth += tileWidth(children.get(i));
                rowHeight = Math.max(rowHeight, tileHeight(children.get(i)));
            }
            // Half of the free width goes on the left, which centres the row over the layout's
            // full width; a row wider than the layout gets a negative start and overflows on both
            // sides.
            int left = (r - l - rowWidth) / 2;
            for (int i = row * columns; i < end; i++) {
                View child = children.get(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                // Tiles are aligned to the top of their row; a shorter tile leaves space below
                // itself.
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += tileWidth(child);
            }
            // The next row starts below this row's tallest tile including its margins.
            top += rowHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When a child is added with other params, ViewGroup replaces them through
        // generateLayoutParams, so the casts to MarginLayoutParams in the tile helpers hold.
        return p instanceof MarginLayoutParams;
    }
}
