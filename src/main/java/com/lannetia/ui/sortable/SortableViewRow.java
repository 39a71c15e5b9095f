/*
 * Shows an adapter's views in one horizontal row of square cells and lets the user drag them into
 * a new order. An observer registered on the adapter edits or rebuilds the row when the data
 * changes. The touch handlers spot a press on a sortable child that moves past a small threshold
 * and pass the drag to a DragViewHelper. Its callbacks swap the dragged view for an invisible slot
 * plug, move the plug under the pointer and, on drop, put the view where the plug is and report
 * the move to the adapter. Row order is kept in mViewRow, apart from the ViewGroup's own child
 * order, and layout follows it.
 */
package com.lannetia.ui.sortable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.lannetia.ui.drag.DragViewHelper;
import com.lannetia.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SortableViewRow extends ViewGroup {
    private static final String TAG = SortableViewRow.class.getSimpleName();

    private boolean mDragMode;
    /**
     * Movement in pixels, on either axis, that a press must pass before it counts as a drag; a
     * press at x 50 becomes a drag at x 61.
     */
    private final int mSlope = 10;
    /**
     * Views laid out without the slide animation; filled when views are added or swapped in and
     * emptied by onDraw, so the exemption lasts only until the next draw.
     */
    private final Set<View> mNoAnimationView = new HashSet<>();
    /**
     * Turned on when the first drag starts; until then layout places views without animating them.
     */
    private boolean mAnimateLayout;

    /**
     * Transparent placeholder that holds the slot where the dragged view would land; created on
     * first use by getSlotPlug and reused across drags.
     */
    private View mSlotPlug;
    private SortableAdapter mAdapter;
    private DragViewHelper mDragViewHelper;
    private View mDraggingView;
    /**
     * Row order that onLayout follows; addView always appends, so this can differ from the order
     * getChildAt returns.
     */
    private final List<View> mViewRow = new ArrayList<>();
    /**
     * Child index, in getChildAt order, of the sortable child under the press, or -1.
     */
    private int mDraggingChildIndex = -1;
    /**
     * Row position the dragged view had when the drag started, or -1; the observer checks it so it
     * leaves that slot alone while a drag finishes.
     */
    private int mDraggingPosition = -1;
    private int mDownX = -1;
    private int mDownY = -1;


    private final SortableAdapter.DataSetObserver mAdaptedObserver = new SortableAdapter.DataSetObserver() {

        @Override
        public void onItemAdded(int position) {
            // The new view skips the slide animation, and the row is marked to be laid out again.
            View view = mAdapter.getView(position, null, SortableViewRow.this);
            mNoAnimationView.add(view);
            addItemViewInt(position, view);
            forceLayout();
        }

        @Override
        public void onItemRemoved(int position) {
            // The dragged view was swapped out of the row at drag start, so the view now at this
            // position is not the removed item.
            if (mDraggingPosition != position) {
                removeViewInt(position);
            }
        }

        @Override
        public void onItemPositionChanged(int fromPosition, int toPosition) {
            // A move reported by onDragEnd has already been made in the row by swapping the plug
            // for the dragged view; any other move rebuilds the whole row from the adapter.
            if (mDraggingPosition != fromPosition) {
                resetViewRow();
            }
        }

        @Override
        public void onDataSetChanged() {
            resetViewRow();
        }
    };

    private final com.lannetia.ui.drag.OnDragListener mOnDragListener = new com.lannetia.ui.drag.OnDragListener() {

        @Override
        public void onDragStart(View view) {
            // From now on, layout slides views that shift to a new slot.
            mAnimateLayout = true;
            mDraggingView = view;
            mDraggingPosition = getRowPosition(mDraggingView);
            // The plug takes the dragged view's slot without animation, so the other views keep
            // their places.
            replaceView(mDraggingView, getSlotPlug(), false);
        }

        @Override
        public void onDragging(int x, int y) {
            // Here x and y are screen coordinates; outside the row the plug is taken out, so the
            // remaining views close the gap.
            if (ViewUtils.isScreenPointInsideView(x, y, SortableViewRow.this)) {
                final View viewVictim = coordToView(x, y);
                // Hovering over the plug itself or over no view leaves the plug where it is.
                if (viewVictim == null || viewVictim == mSlotPlug) {
                    return;
                }

                // With the victim at row position 2, a pointer right of its middle gives 3 (after
                // it) and left of the middle gives 2 (before it).
                int newPosition = calSlotPosition(viewVictim, x, y);
                if (isNewPositionAllowed(newPosition, getRowPosition(viewVictim))) {
                    insertSlotPlug(newPosition);
                }
            } else {
                int slotPosition = getRowPosition(mSlotPlug);
                if (slotPosition != -1) {
                    removeViewInt(slotPosition);
                }
            }
        }

        @Override
        public void onDragEnd(int x, int y) {
            if (ViewUtils.isLocalPointInView(x, y, SortableViewRow.this)) {
                final boolean slotPlugFound = ViewUtils.findViewIndex(SortableViewRow.this, mSlotPlug) >= 0;
                // Three outcomes: the plug is still in the row, the pointer left the row so the
                // plug is gone while the dragged view is still held, or only the plug remains.
                if (slotPlugFound && (mDraggingView != null)) {
                    //Replace
                    int targetPosition = getRowPosition(getSlotPlug());
                    // The plug's position is read before the swap, and the adapter hears the move
                    // while mDraggingPosition still holds the old position, so the observer does
                    // not rebuild the row; clearing it afterwards skips the removal step below.
                    replaceView(getSlotPlug(), mDraggingView, false);
                    mAdapter.updatePosition(mDraggingPosition, targetPosition);
                    mDraggingPosition = -1;
                } else if (mDraggingView != null) {
                    //New item added
                    int dropPosition = findDropPosition();
                    addItemViewInt(dropPosition, mDraggingView);
                } else if (slotPlugFound) {
                    //Drop
                    removeView(mSlotPlug);
                }
            }
            // After drop we can remove slot plug
            int slotPositionAfterDrag = getRowPosition(mSlotPlug);
            // Whichever branch ran, or when the drop fell outside the row, any plug left is
            // removed from both the children and mViewRow.
            if (slotPositionAfterDrag >= 0) {
                removeViewInt(slotPositionAfterDrag);
            }
            // Still set when the dragged view did not go back through the plug, so the item is
            // removed from the adapter; the observer skips this position and leaves the row's
            // views as they are.
            if (mDraggingPosition >= 0) {
                mAdapter.removeItem(mDraggingPosition);
                mDraggingPosition = -1;
            }
            mDraggingView = null;
        }

        @Override
        public Animation getDragEndAnimation(int x, int y) {
            // With the plug in the row, the drag view slides over 100 ms by the plug's screen x
            // and y, taken as absolute pixel values, and stays there; with no plug, null means no
            // end animation is supplied.
            int slotPosition = getRowPosition(getSlotPlug());
            if (slotPosition >= 0) {
                int[] plugLocation = new int[2];
                getSlotPlug().getLocationOnScreen(plugLocation);

                final Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.ABSOLUTE, plugLocation[0],
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.ABSOLUTE, plugLocation[1]);
                animation.setDuration(100);
                animation.setFillAfter(true);
                return animation;
            }
            return null;
        }


    };

    public SortableViewRow(Context context) {
        this(context, null);
    }

    public SortableViewRow(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableViewRow(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        // onDraw empties mNoAnimationView, and a ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false);

        // The helper reports the progress of each drag back through mOnDragListener.
        mDragViewHelper = new DragViewHelper(getContext());
        mDragViewHelper.setOnDragListener(mOnDragListener);
    }

    /**
     * The adapter must not be null; the row replaces its observer and at once builds views for its
     * current items.
     */
    public void setAdapter(SortableAdapter<?> adapter) {
        mAdapter = adapter;
        mAdapter.setObserver(mAdaptedObserver);
        resetViewRow();
    }

    /**
     * Drops all views and asks the adapter for a fresh view for every position, passing no view to
     * reuse; the new views skip animation on the next layout.
     */
    private void resetViewRow() {
        removeAllViews();
        mViewRow.clear();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View view = mAdapter.getView(i, null, SortableViewRow.this);
                mNoAnimationView.add(view);
                addItemViewInt(i, view);
            }
        }
    }

    /**
     * The child is appended to the ViewGroup but inserted at position in mViewRow; position must
     * lie from 0 to the row size, or List.add throws.
     */
    private void addItemViewInt(int position, View view) {
        addView(view);
        mViewRow.add(position, view);
    }

    /**
     * The position indexes mViewRow, not the child list.
     */
    private void removeViewInt(int position) {
        final View view = mViewRow.get(position);
        removeView(view);
        mViewRow.remove(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each cell is a square one fifth of the width inside the padding; a 500 px spec with 10
        // px padding on each side gives 480, so cells are 96 by 96.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int count = getChildCount();

        int xpos = 0;
        int maxHeight = 0;
        int cellSize = width / 5;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                        MeasureSpec
                                .makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
                xpos += child.getMeasuredWidth();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        maxHeight += getPaddingBottom() + getPaddingTop();

        // Width is the sum of cell widths resolved against the spec, and height is at least one
        // cell plus padding, even with no children; three 96 px children ask for 288 by 116 with
        // that padding.
        setMeasuredDimension(resolveSize(xpos, widthMeasureSpec),
                Math.max(maxHeight, getPaddingTop() + cellSize + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Views go left to right in mViewRow order, starting at the left padding, each at its
        // measured size and top-aligned under the top padding.
        int left = getPaddingLeft();
        for (int i = 0; i < mViewRow.size(); i++) {
            final View view = mViewRow.get(i);
            final int width = view.getMeasuredWidth();
            final int height = view.getMeasuredHeight();

            // Views just added or swapped in, and the plug, are placed without sliding; the others
            // slide once a drag has begun.
            if (!mNoAnimationView.contains(view) && mAnimateLayout && view != mSlotPlug) {
                view.clearAnimation();
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                // The slide starts offset by the view's current screen x minus its new left and
                // ends at the new spot after 100 ms.
                final Animation animation = new TranslateAnimation(
                        -(left - viewLocation[0]), 0f,
                        0f, 0f);
                animation.setDuration(100);
                animation.setInterpolator(new LinearInterpolator());
                view.startAnimation(animation);
            }

            final int top = getPaddingTop();

            view.layout(left, top, left + width, top + height);
            left += width;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Emptied after each draw, so views exempted before it animate normally on later layouts.
        mNoAnimationView.clear();
    }

    /**
     * One plug view is created lazily and kept; its background is set to transparent on every
     * call.
     */
    public View getSlotPlug() {
        if (mSlotPlug == null) {
            mSlotPlug = new View(getContext());
        }
        mSlotPlug.setBackgroundColor(Color.TRANSPARENT);
        return mSlotPlug;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d(TAG, "intercept: " + event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int actionMain = action & MotionEvent.ACTION_MASK;
        // Lifting or cancelling clears all drag state here and lets the event go on to the
        // children.
        if (actionMain == MotionEvent.ACTION_CANCEL || actionMain == MotionEvent.ACTION_UP) {
            resetDragMode();
            return false;
        } else if (actionMain != MotionEvent.ACTION_DOWN && mDragMode) {
            return true;
        }
        switch (actionMain) {
            case MotionEvent.ACTION_DOWN:
                // A press on no child, or on a child the adapter won't sort, leaves -1, since
                // getChildAt(-1) gives null, whose row position is -1.
                mDraggingChildIndex = coordToChildIndex(x, y);
                if(!isSortable(getRowPosition(getChildAt(mDraggingChildIndex)))){
                    mDraggingChildIndex = -1;
                }
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Passing the threshold makes this return true, so the rest of the gesture goes to
                // onTouchEvent.
                if (Math.abs(x - mDownX) > mSlope || Math.abs(y - mDownY) > mSlope) {
                    mDragMode = true;
                }
                break;
            // Any other action, such as a second pointer, clears drag mode and the press point.
            default:
                mDragMode = false;
                mDownX = -1;
                mDownY = -1;
                break;
        }
        Log.v(TAG, "OnTouchIntercept: action=" + actionMain + " x=" + x + ", y=" + y + ",  dragMode=" +
                mDragMode);
        return mDragMode;
    }

    private void resetDragMode() {
        mDragMode = false;
        mDownX = -1;
        mDownY = -1;
        mDraggingChildIndex = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "touch: " + event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDraggingChildIndex = coordToChildIndex(x, y);
                if(!isSortable(getRowPosition(getChildAt(mDraggingChildIndex)))){
                    mDraggingChildIndex = -1;
                }
                // Taking the press keeps the rest of the gesture coming here when no child took it.
                return mDraggingChildIndex != -1;

            case MotionEvent.ACTION_MOVE:
                // When onInterceptTouchEvent took the gesture, the index and press point come from
                // its ACTION_DOWN.
                if (mDraggingChildIndex != -1) {
                    if (Math.abs(x - mDownX) > mSlope || Math.abs(y - mDownY) > mSlope) {
                        mDragMode = true;
                        View child = getChildAt(mDraggingChildIndex);
                        // The helper is given raw screen coordinates instead of local ones.
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // The first move past the threshold starts the drag with the pressed
                        // child; each later move only updates it.
                        if (!mDragViewHelper.isDragStarted()) {
                            mDragViewHelper.startDrag(child, x, y);
                        }
                        mDragViewHelper.updateDrag(x, y);
                    }
                }
                break;
            // Any other action stops the helper with this event's local point and clears the
            // pressed index.
            default:
                mDragMode = false;
                mDragViewHelper.stopDrag(x, y);
                mDraggingChildIndex = -1;
        }
        return mDragMode;
    }

    /**
     * oldChild must be in mViewRow, or indexOf gives -1 and the list removal fails; newChild takes
     * the same row slot but is appended to the children.
     */
    private void replaceView(View oldChild, View newChild, boolean animate) {
        int oldChildIndex = mViewRow.indexOf(oldChild);
        removeView(oldChild);
        mViewRow.remove(oldChildIndex);
        mViewRow.add(oldChildIndex, newChild);
        if (!animate) {
            mNoAnimationView.add(newChild);
        }
        addView(newChild);
    }

    private int getRowPosition(View v) {
        return mViewRow.indexOf(v);
    }


    private void insertSlotPlug(int position) {
        final int slotPosition = getRowPosition(getSlotPlug());
        // position counts the plug, so past the plug it is one less once the plug is out.
        if ((slotPosition >= 0) && (slotPosition < position)) {
            position--;
        }
        // With the plug at 1, a request for 3 becomes 2, so the plug is removed and put back at 2;
        // a request for 2 becomes 1, which equals the plug's position, so nothing moves.
        if ((slotPosition >= 0) && (slotPosition != position)) {
            removeViewInt(slotPosition);
        }

        // The plug is added only when it has just left the row or was not in it; if it was absent,
        // it goes straight in at position.
        if (getRowPosition(getSlotPlug()) == -1) {
            addItemViewInt(position, getSlotPlug());
        }
    }

    public int calSlotPosition(View victim, int x, int y) {
        final int victimPosition = getRowPosition(victim);
        return victimPosition + getHorViewPart(x, y, victim);
    }

    /**
     * @return  (1) - right part of view
     * (0) - left part of view
     */
    public int getHorViewPart(int x, int y, View target) {
        int[] viewLocation = new int[2];
        target.getLocationOnScreen(viewLocation);

        // Both values are screen coordinates, and a point exactly at the middle counts as the left
        // part.
        if (x > viewLocation[0] + target.getWidth() / 2) {
            return 1;
        }
        return 0;
    }

    /**
     * First child, in child order, that contains the screen point, or null.
     */
    private View coordToView(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (ViewUtils.isScreenPointInsideView(x, y, child)) {
                return child;
            }
        }

        return null;
    }

    /**
     * Returns a child index in getChildAt order, not a row position, testing the point exactly as
     * the touch event gave it; -1 when no child contains it.
     */
    protected int coordToChildIndex(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (ViewUtils.isPointInsideView(x, y, child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * -1 is refused before the adapter is asked, so the adapter only sees real positions.
     */
    private boolean isSortable(int position) {
        return position != -1 && mAdapter.isSortable(position);
    }

    private boolean isNewPositionAllowed(int newPosition, int oldPosition) {
        return newPosition != -1 && oldPosition != -1 && mAdapter.isNewPositionAllowed(newPosition, oldPosition);
    }

    private int findDropPosition() {
        return 0;
    }

}
