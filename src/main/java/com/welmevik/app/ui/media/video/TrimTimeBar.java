/*
 * A custom horizontal time bar showing playback progress with a draggable playhead knob and, in
 * trim mode, two handles marking a trim range. All times are in milliseconds. Callers give times
 * through initialize, setTime or setCurrentTime; each of these calls update, which fills in a
 * default trim end, turns times into pixel positions and redraws. onLayout fixes the bar
 * rectangle, leaving room for a time label at each end, so positions are only meaningful after
 * layout. During a drag, pixel positions are clamped first and times are derived from them. The
 * trim span is kept within mMaxLength, and the Listener gets start, move and end calls.
 */
package com.welmevik.app.ui.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welmevik.R;
import com.welmevik.app.utils.MathUtils;

public class TrimTimeBar extends View {

    private static final int TEXT_SIZE_IN_DP = 14;
    private static final int SCRUBBER_PADDING_IN_DP = 10;
    private static final int V_PADDING_IN_DP = 30;

    private int mTotalTime;
    private int mCurrentTime;
    private int mTrimEndTime;
    private boolean mTrimMode;

    /**
     * The longest span allowed between trim start and trim end; touch handling moves the opposite
     * handle to keep within it.
     */
    private int mMaxLength;
    private int mTrimStartTime;
    /**
     * Distance from the touch x to the grabbed bitmap's left edge at ACTION_DOWN. Subtracting it
     * on each move keeps the bitmap from jumping so its edge lands under the finger.
     */
    private int mScrubberCorrection;
    /**
     * Left and top positions of the three bitmaps, in view pixels.
     */
    private int mScrubberLeft;
    private int mScrubberTop;
    private int mTrimStartScrubberLeft;
    private int mTrimEndScrubberLeft;
    private int mTrimStartScrubberTop;
    private int mTrimEndScrubberTop;
    private Bitmap mScrubber;
    private Bitmap mTrimStartScrubber;
    private Bitmap mTrimEndScrubber;
    private Listener mListener;
    private final Rect mProgressBar = new Rect();
    private final Rect mPlayedBar = new Rect();
    private final Paint mProgressPaint = new Paint();
    private final Paint mPlayedPaint = new Paint();
    private final Paint mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mScrubbing;
    /**
     * Holds one of the SCRUBBER_ constants for the current gesture, or SCRUBBER_NONE.
     */
    private int mPressedThumb;
    private final Rect mTimeBounds = new Rect();
    private static final int SCRUBBER_NONE = 0;
    private static final int SCRUBBER_START = 1;
    private static final int SCRUBBER_CURRENT = 2;
    private static final int SCRUBBER_END = 3;

    /**
     * The scrubberCenterX argument is used as the bitmap's left edge. Strict comparisons mean a
     * touch exactly on the border does not count.
     */
    private static boolean inScrubber(float x, float y,
                                      int scrubberCenterX, int scrubberTop,
                                      Bitmap scrubber) {
        int left = scrubberCenterX;
        int right = left + scrubber.getWidth();
        int top = scrubberTop;
        int bottom = top + scrubber.getHeight();
        return left < x && x < right && top < y && y < bottom;
    }

    //SUPPRESS CHECKSTYLE
    private static String stringForTime(long timeMs) {
        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public TrimTimeBar(Context context) {
        super(context);
        init();
    }

    public TrimTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrimTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mProgressPaint.setColor(0xff808080);
        mPlayedPaint.setColor(0xffffffff);
        // Text size is scaled by screen density so the labels keep the same physical size. The
        // bounds of "0:00:00" give the label width that onLayout reserves at each end of the bar.
        float density = getResources().getDisplayMetrics().density;
        float textSize = density * TEXT_SIZE_IN_DP;
        mTimeTextPaint.setColor(0xffcecece);
        mTimeTextPaint.setTextSize(textSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.getTextBounds("0:00:00", 0, 7, mTimeBounds);
        mScrubber = BitmapFactory.decodeResource(getResources(), R.drawable.scrubber_knob);
        mTrimStartScrubber = BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_left);
        mTrimEndScrubber = BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_right);
    }

    /**
     * Maps a time linearly onto the bar. The long product keeps width times time from overflowing
     * an int. Example: bar left 100, width 800, total 60000 gives 15000 at 100 + 800*15000/60000 =
     * 300. mTotalTime must be nonzero.
     */
    private int getBarPosFromTime(int time) {
        return mProgressBar.left
                + (int) (((long) (mProgressBar.width()) * time) / mTotalTime);
    }

    /**
     * The trim handle bitmaps point at their time from an inner point, not from their left edge:
     * 3/4 of the width for the start handle, 1/4 for the end handle. For a 40 px bitmap that is 30
     * and 10.
     */
    private int trimStartScrubberTipOffset() {
        return mTrimStartScrubber.getWidth() * 3 / 4;
    }

    private int trimEndScrubberTipOffset() {
        return mTrimEndScrubber.getWidth() / 4;
    }

    /**
     * The played bar runs from trim start to the current time. With no total time, every position
     * falls back to the bar edges, which also avoids dividing by zero in getBarPosFromTime.
     */
    private void updatePlayedBarAndScrubberFromTime() {
        mPlayedBar.set(mProgressBar);
        if (mTotalTime > 0) {
            mPlayedBar.left = getBarPosFromTime(mTrimStartTime);
            mPlayedBar.right = getBarPosFromTime(mCurrentTime);
            // When scrubbing, the scrubbers won't follow the progress bar.
            if (!mScrubbing) {
                mScrubberLeft = mPlayedBar.right - mScrubber.getWidth() / 2;
                mTrimStartScrubberLeft = mPlayedBar.left - trimStartScrubberTipOffset();
                mTrimEndScrubberLeft = getBarPosFromTime(mTrimEndTime) - trimEndScrubberTipOffset();
            }
        } else {
            mPlayedBar.right = mProgressBar.left;
            mScrubberLeft = mProgressBar.left - mScrubber.getWidth() / 2;
            mTrimStartScrubberLeft = mProgressBar.left - trimStartScrubberTipOffset();
            mTrimEndScrubberLeft = mProgressBar.right - trimEndScrubberTipOffset();
        }
    }

    /**
     * A trim end of 0 means no end was set. It defaults to the full length, or in trim mode to at
     * most mMaxLength: total 90000 with max 30000 gives 30000.
     */
    private void initTrimTimeIfNeeded() {
        if (mTotalTime > 0 && mTrimEndTime == 0) {
            if (mTrimMode) {
                mTrimEndTime = Math.min(mTotalTime, mMaxLength);
            } else {
                mTrimEndTime = mTotalTime;
            }
        }
    }

    private void update() {
        initTrimTimeIfNeeded();
        updatePlayedBarAndScrubberFromTime();
        invalidate();
    }

    /**
     * Only the four times are compared. When they all match, the call returns early and
     * maxTrimLength is not stored either.
     */
    public void setTime(int currentTime, int totalTime, int trimStartTime, int trimEndTime,
                        int maxTrimLength) {
        if (mCurrentTime == currentTime && mTotalTime == totalTime
                && mTrimStartTime == trimStartTime && mTrimEndTime == trimEndTime) {
            return;
        }
        mCurrentTime = currentTime;
        mTotalTime = totalTime;
        mTrimStartTime = trimStartTime;
        mTrimEndTime = trimEndTime;
        mMaxLength = maxTrimLength;
        update();
    }

    /**
     * In trim mode the trim handles are tested first, so they win where they overlap the knob.
     * Outside trim mode only the knob can be grabbed.
     */
    private int whichScrubber(float x, float y) {
        if (mTrimMode) {
            if (inScrubber(x, y, mTrimStartScrubberLeft, mTrimStartScrubberTop, mTrimStartScrubber)) {
                return SCRUBBER_START;
            } else if (inScrubber(x, y, mTrimEndScrubberLeft, mTrimEndScrubberTop, mTrimEndScrubber)) {
                return SCRUBBER_END;
            }
        }
        if (inScrubber(x, y, mScrubberLeft, mScrubberTop, mScrubber)) {
            return SCRUBBER_CURRENT;
        } else {
            return SCRUBBER_NONE;
        }
    }

    /**
     * The inverse of getBarPosFromTime, applied to the handle's tip point. Using the earlier
     * example, a tip at x 300 gives (300-100)*60000/800 = 15000.
     */
    private int getScrubberTime(int scrubberLeft, int tipOffset) {
        int centerX = scrubberLeft + tipOffset;
        return (int) ((long) (centerX - mProgressBar.left)
                * mTotalTime / mProgressBar.width());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each side keeps the width of the widest label plus a third of the knob, so labels and
        // knob do not overlap the bar.
        int timeReservedWidth = mTimeBounds.width() + mScrubber.getWidth() / 3;

        // The bar sits a quarter of the way down and is 4 px tall. The knob is centred on that
        // line, and the trim handles hang down from it.
        int h = (bottom - top) / 4;
        mScrubberTop = (h - mScrubber.getHeight() / 2) + 1;
        mTrimStartScrubberTop = h;
        mTrimEndScrubberTop = h;
        mProgressBar.left = getPaddingLeft() + timeReservedWidth;
        mProgressBar.top = h;
        mProgressBar.right = (right - left) - getPaddingRight() - timeReservedWidth;
        mProgressBar.bottom = mProgressBar.top + 4;
        // Positions depend on the bar rectangle just set, so they are recomputed after every
        // layout.
        update();
    }

    /**
     * The track is drawn first and the played part over it. The current time is drawn at left and
     * the total at right, both near the handle top line. The knob comes next, and the trim handles
     * are drawn last, only in trim mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mProgressBar, mProgressPaint);
        canvas.drawRect(mPlayedBar, mPlayedPaint);
        canvas.drawText(stringForTime(mCurrentTime), getPaddingLeft() + mTimeBounds.width() / 2,
                mTimeBounds.height() / 2 + mTrimStartScrubberTop, mTimeTextPaint);
        canvas.drawText(stringForTime(mTotalTime),
                getWidth() - getPaddingRight() - mTimeBounds.width() / 2,
                mTimeBounds.height() / 2 + mTrimStartScrubberTop, mTimeTextPaint);
        canvas.drawBitmap(mScrubber, mScrubberLeft, mScrubberTop, null);
        if (mTrimMode) {
            canvas.drawBitmap(mTrimStartScrubber, mTrimStartScrubberLeft, mTrimStartScrubberTop, null);
            canvas.drawBitmap(mTrimEndScrubber, mTrimEndScrubberLeft, mTrimEndScrubberTop, null);
        }
    }

    //CHECKSTYLE:OFF
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // -1 marks that no handle moved, so neither the listener nor a redraw is triggered.
        int time = -1;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when no handle is hit leaves the gesture to other views, and
                // this view gets no more events from it. Returning true claims the rest of the
                // gesture.
                mPressedThumb = whichScrubber(x, y);
                switch (mPressedThumb) {
                    case SCRUBBER_CURRENT:
                        mScrubbing = true;
                        mScrubberCorrection = x - mScrubberLeft;
                        break;
                    case SCRUBBER_START:
                        mScrubbing = true;
                        mScrubberCorrection = x - mTrimStartScrubberLeft;
                        break;
                    case SCRUBBER_END:
                        mScrubbing = true;
                        mScrubberCorrection = x - mTrimEndScrubberLeft;
                        break;
                    default:
                        break;
                }
                if (mScrubbing) {
                    // The listener is called without a null check, so setListener must come before
                    // the user can press a handle.
                    mListener.onScrubbingStart(this);
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (!mScrubbing) {
                    return false;
                }
                // x now stands for where the grabbed bitmap's left edge should go.
                x -= mScrubberCorrection;
                switch (mPressedThumb) {
                    case SCRUBBER_CURRENT:
                        mScrubberLeft = moveCurrent(x);
                        time = calcCurrentTime();
                        mCurrentTime = time;
                        break;
                    case SCRUBBER_START:
                        // After the start handle moves, limitEndTime may pull the end in. The knob
                        // is then clamped into the possibly changed range, and its time is
                        // recalculated.
                        mTrimStartScrubberLeft = moveStart(x);
                        time = calcTrimStartTime();
                        mTrimStartTime = time;
                        limitEndTime();
                        // Moving the trim handles can leave the playhead outside the range, so it
                        // is clamped again and its time recomputed.
                        mScrubberLeft = moveCurrent(mScrubberLeft);
                        mCurrentTime = calcCurrentTime();
                        break;
                    case SCRUBBER_END:
                        // Mirrors the start-handle case: limitStartTime may push the start
                        // forward, and then the knob is clamped again.
                        mTrimEndScrubberLeft = moveEnd(x);
                        time = calcTrimEndTime();
                        mTrimEndTime = time;
                        limitStartTime();
                        mScrubberLeft = moveCurrent(mScrubberLeft);
                        mCurrentTime = calcCurrentTime();
                        break;
                    default:
                        break;
                }
                // Positions are recomputed, but mScrubbing is still true, so only the played bar
                // follows the times; the dragged bitmaps keep their clamped places. The time
                // reported is that of the dragged handle.
                if (time != -1) {
                    updatePlayedBarAndScrubberFromTime();
                    mListener.onScrubbingMove(this, time);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the drag only if a handle was grabbed; otherwise the event is
                // not consumed.
                if (mScrubbing) {
                    mListener.onScrubbingEnd(this);
                    mScrubbing = false;
                    mPressedThumb = SCRUBBER_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Example: start 10000, max 30000, end 45000 gives an end of 40000, and the end handle is
     * moved to match.
     */
    private void limitEndTime() {
        int maxEndTime = mTrimStartTime + mMaxLength;
        if (mTrimEndTime > maxEndTime) {
            mTrimEndTime = maxEndTime;
            int newPos = getBarPosFromTime(mTrimEndTime) - trimEndScrubberTipOffset();
            mTrimEndScrubberLeft = newPos;
        }
    }

    /**
     * Example: end 50000, max 30000, start 10000 gives a start of 20000, and the start handle is
     * moved to match.
     */
    private void limitStartTime() {
        int minStartTime = mTrimEndTime - mMaxLength;
        if (mTrimStartTime < minStartTime) {
            mTrimStartTime = minStartTime;
            int newPos = getBarPosFromTime(mTrimStartTime) - trimStartScrubberTipOffset();
            mTrimStartScrubberLeft =  newPos;
        }
    }

    //CHECKSTYLE:ON
    private int calcTrimEndTime() {
        return getScrubberTime(mTrimEndScrubberLeft, trimEndScrubberTipOffset());
    }

    private int calcTrimStartTime() {
        return getScrubberTime(mTrimStartScrubberLeft, trimStartScrubberTipOffset());
    }

    private int calcCurrentTime() {
        return getScrubberTime(mScrubberLeft, mScrubber.getWidth() / 2);
    }

    /**
     * Keeps the end tip between the start tip and the right end of the bar, turning the tip limits
     * back into left edges for the bitmap.
     */
    private int moveEnd(int x) {
        int left = mTrimStartScrubberLeft + trimStartScrubberTipOffset();
        int right = mProgressBar.right;
        return MathUtils.clamp(x, left - trimEndScrubberTipOffset(), right - trimEndScrubberTipOffset());
    }

    /**
     * Keeps the start tip between the left end of the bar and the end tip.
     */
    private int moveStart(int x) {
        int left = mProgressBar.left;
        int right = mTrimEndScrubberLeft + trimEndScrubberTipOffset();
        return MathUtils.clamp(x, left
                - trimStartScrubberTipOffset(), right - trimStartScrubberTipOffset());
    }

    /**
     * Keeps the knob centre between the two trim tips. This applies outside trim mode too, where
     * the hidden handles still mark the trim range.
     */
    private int moveCurrent(int x) {
        int left = mTrimStartScrubberLeft + trimStartScrubberTipOffset();
        int right = mTrimEndScrubberLeft + trimEndScrubberTipOffset();
        return MathUtils.clamp(x, left
                - mScrubber.getWidth() / 2, right - mScrubber.getWidth() / 2);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Unlike setTime there is no unchanged check. While a drag is in progress, only the played bar
     * moves; the bitmaps stay where they are.
     */
    public void setCurrentTime(int time) {
        mCurrentTime = time;
        update();
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public int getTrimStartTime() {
        return mTrimStartTime;
    }

    public int getTrimEndTime() {
        return mTrimEndTime;
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Starts at time 0 with the full allowed span selected: an end of min(total, max).
     */
    public void initialize(int totalTime, int  maxLength) {
        mCurrentTime = 0;
        mTotalTime = totalTime;
        mTrimStartTime = 0;
        mTrimEndTime = Math.min(mTotalTime, maxLength);
        mMaxLength =  maxLength;
        update();
    }

    /**
     * Redraws nothing by itself; the new mode shows at the next update or draw. The trim-mode cap
     * in initTrimTimeIfNeeded only applies while the trim end is still 0.
     */
    public void setTrimMode(boolean isTrimMode) {
       mTrimMode = isTrimMode;
    }

    /**
     * Start comes when a handle is pressed, move with the dragged handle's new time, and end on
     * release or cancel.
     */
    public interface Listener {
        void onScrubbingStart(TrimTimeBar timeBar);

        void onScrubbingMove(TrimTimeBar timeBar, int time);

        void onScrubbingEnd(TrimTimeBar timeBar);
    }
}
