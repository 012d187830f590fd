/*
 * Handles every touch on the view and always consumes it. ACTION_DOWN resets the per-gesture
 * state. Moves go to drag with one finger and to pinch with two or more. ACTION_UP reports a tap
 * only if neither a drag past the slop nor a second finger happened. The pointer down and up cases
 * reset the pinch baseline and the drag anchor, so adding or lifting a finger never makes the view
 * jump.
 */
package com.dorvivio.android.font.simprosys.lovefonts.MultiTouch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags a view with one finger, scales it with a two-finger pinch and reports a plain tap
 * (no movement past the touch slop, no second finger) through {@link OnClickListener}.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * These limits apply to both axes, which pinch always sets to the same value.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    public interface OnClickListener {
        void onClick(boolean isMove);
    }

    /**
     * Scaled for the device, in pixels.
     */
    private final int mTouchSlop;
    private OnClickListener mListener;

    private float mLastRawX;
    private float mLastRawY;
    private float mLastDistance; // finger spacing in parent pixels; 0 means "measure again"
    private boolean mMoved;      // past the slop or pinched: not a tap any more
    private boolean mResetDrag;  // a finger lifted, so pointer 0 may now be another finger

    public MultiTouchListener(Activity activity) {
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setonClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                // Zero makes pinch take a fresh baseline on its first two-finger move.
                mLastDistance = 0;
                mMoved = false;
                mResetDrag = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger rules out a tap even if nothing moves.
                mMoved = true;
                mLastDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mLastDistance = 0;
                // The remaining finger may be a different pointer with other coordinates, so the
                // next drag only re-anchors.
                mResetDrag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    pinch(view, event);
                } else {
                    drag(view, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mListener != null) {
                    mListener.onClick(true);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    private void drag(View view, MotionEvent event) {
        // Raw (screen) coordinates do not move with the view, so the drag does not jitter.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Re-anchors without moving the view.
        if (mResetDrag) {
            mLastRawX = rawX;
            mLastRawY = rawY;
            mResetDrag = false;
            return;
        }
        if (!mMoved) {
            // Example with a 16px slop and the finger first 10px, then 20px from the down point:
            // the first move is ignored. The second sets mMoved and shifts the view by the full
            // 20px, because the anchor is still the down point.
            if (Math.hypot(rawX - mLastRawX, rawY - mLastRawY) <= mTouchSlop) {
                return;
            }
            mMoved = true;
        }
        // Translation accumulates, so the view keeps its offset from earlier gestures.
        view.setTranslationX(view.getTranslationX() + rawX - mLastRawX);
        view.setTranslationY(view.getTranslationY() + rawY - mLastRawY);
        mLastRawX = rawX;
        mLastRawY = rawY;
    }

    private void pinch(View view, MotionEvent event) {
        // getX/getY are in the view's scaled space; times the scale gives parent pixels.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.hypot(dx, dy) * view.getScaleX();
        // No change on the first measurement after a reset or when the fingers coincide, so zero
        // is never the divisor.
        if (mLastDistance > 0 && distance > 0) {
            // Example: at scale 2, spacing growing from 100 to 150 parent pixels gives 3, and a
            // result of 12 is clamped to 10.
            float scale = view.getScaleX() * distance / mLastDistance;
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Stored even when the scale was clamped, so the next step measures from the real spacing.
        mLastDistance = distance;
    }
}
