/*
 * Turns scroll gestures on a CandidateView into a horizontal scroll position that never goes below
 * 0. It also marks the view as scrolling, so lifting the finger afterwards picks no candidate.
 */
package uz.brokenribs.klavus.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CandidateGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CandidateView view;

    CandidateGestureListener(CandidateView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.scrolling = true;
        int sx = (int) (view.getScrollX() + distanceX);
        if (sx < 0) {
            sx = 0;
        }
        // If the new position would show past the end of the content, subtracting distanceX undoes
        // this step and roughly keeps the previous position.
        if (view.getWidth() + sx > view.contentWidth) {
            sx -= distanceX;
        }
        view.scrollTarget = sx;
        view.scrollTo(sx, view.getScrollY());
        view.invalidate();
        return true;
    }
}
