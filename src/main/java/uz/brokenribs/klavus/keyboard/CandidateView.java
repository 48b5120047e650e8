/*
 * Draws a horizontally scrollable strip of suggestion strings and turns touches on it into picks
 * through SoftKeyboard.pickCandidate. onDraw does the layout, the painting and the hit test in one
 * pass: it records each item's offset and width and the total contentWidth, and sets pressedIndex
 * to the item under touchX. Touch events only store touchX and invalidate the view, so the pressed
 * item is found on the next draw and picked on ACTION_UP. CandidateGestureListener shares
 * scrolling, scrollTarget and contentWidth with this view. setService must be called before a pick
 * can reach the service.
 */
package uz.brokenribs.klavus.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uz.brokenribs.klavus.R;

public class CandidateView extends View {
    private static final List<String> emptyList = new ArrayList<>();

    private SoftKeyboard service;
    private List<String> candidates;

    private int verticalPadding;
    /**
     * A value of -1 means no finger is down; it is added to scrollX in the hit test.
     */
    private int touchX = -1;
    private int pressedIndex;

    /**
     * This is the total pixel width of all items from the last onDraw. The gesture listener and
     * computeHorizontalScrollRange read it.
     */
    int       contentWidth;
    /**
     * Each array has one slot per candidate, indexed like the candidates list, and holds 32
     * entries.
     */
    private int[] itemWidths = new int[32];
    private int[] itemOffsets = new int[32];

    boolean scrolling;
    int scrollTarget;

    private Paint paint;
    private Drawable selectorDrawable;
    private boolean boldFirst;
    private int normalColor;
    private int otherColor;
    private int recommendedColor;

    private Rect padding;
    private GestureDetector gestureDetector;

    public CandidateView(Context context) {
        super(context);

        try {
            selectorDrawable = ResourcesCompat.getDrawable(getResources(), android.R.drawable.list_selector_background, null);

            // The selector's state is fixed to pressed once here, so it always paints as a
            // highlight behind the touched item.
            selectorDrawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_window_focused, android.R.attr.state_pressed});

            setBackgroundColor(ContextCompat.getColor(context, R.color.candidate_background));
            normalColor = ContextCompat.getColor(context, R.color.candidate_normal);
            recommendedColor = ContextCompat.getColor(context, R.color.candidate_recommended);
            otherColor = ContextCompat.getColor(context, R.color.candidate_other);

            verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.candidate_vertical_padding);

            paint = new Paint();
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
            paint.setStrokeWidth(0f);

            gestureDetector = new GestureDetector(context, new CandidateGestureListener(this));

            setHorizontalFadingEdgeEnabled(true);
            setWillNotDraw(false);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        } catch (Exception ex) {
        }
    }

    // Moves the scroll position 20px per frame towards scrollTarget.
    private void animateScroll() {
        try {
            int sx = getScrollX();
            if (scrollTarget > sx) {
                sx += 20;
                if (sx >= scrollTarget) {
                    sx = scrollTarget;
                    requestLayout();
                }
            } else {
                sx -= 20;
                if (sx <= scrollTarget) {
                    sx = scrollTarget;
                    requestLayout();
                }
            }
            scrollTo(sx, getScrollY());
            invalidate();
        } catch (Exception ex) {
        }
    }

    private void clearTouch() {
        touchX = -1;
        invalidate();
    }

    public void clear() {
        candidates = emptyList;
        touchX = -1;
        pressedIndex = -1;
        invalidate();
    }

    public void setCandidates(List<String> list, boolean fromACBar, boolean isFirstCandidateBold) {
        try {
            clear();
            if (list != null) {
                // The list is copied, so later changes the caller makes to its own list do not
                // reach the view.
                candidates = new ArrayList<>(list);
            }
            boldFirst = isFirstCandidateBold;
            scrollTo(0, 0);
            scrollTarget = 0;
            // Calling onDraw with a null canvas runs only the measuring path. It fills
            // itemOffsets, itemWidths and contentWidth before the first real draw, so the scroll
            // range is already correct. touchX is -1 after clear(), so no item is marked pressed.
            onDraw(null);
            invalidate();
            requestLayout();
        } catch (Exception ex) {
        }
    }

    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }

        contentWidth = 0;
        if (candidates == null) {
            return;
        }

        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }

        try {
            final int N = candidates.size();
            final int itemHeight = getHeight();
            final Rect bgPadding = padding;
            final int touchX = this.touchX;
            final int scrollX = getScrollX();
            final boolean scrolled = scrolling;
            final boolean boldFirst = this.boldFirst;
            // This is the text baseline that centres the glyphs vertically. ascent() is negative,
            // so subtracting it moves the baseline down. For example, a height of 40, a text size
            // of 20 and an ascent of -18 give (40 - 20) / 2 + 18 = 28.
            final int y = (int) (((float) itemHeight - paint.getTextSize()) / 2.0f - paint.ascent());

            int x = 0;
            for (int i = 0; i < N; i++) {
                final String suggestion = candidates.get(i);
                final float textWidth = paint.measureText(suggestion);
                // Each item is padded by 10px on each side, which is why the text is drawn at x +
                // 10.
                final int w = (int) textWidth + 20;

                itemOffsets[i] = x;
                itemWidths[i] = w;

                paint.setColor(normalColor);

                // touchX is in view coordinates, so scrollX is added to compare it with content
                // offsets. For example, with scrollX 100 and touchX 30 the content point is 130,
                // which falls in an item spanning 120 to 180. Nothing is marked while a scroll is
                // in progress.
                if (touchX + scrollX >= x && touchX + scrollX < x + w && !scrolled) {
                    if (canvas != null) {
                        canvas.translate(x, 0);
                        selectorDrawable.setBounds(0, bgPadding.top, w, itemHeight);
                        selectorDrawable.draw(canvas);
                        canvas.translate(-x, 0);
                    }
                    pressedIndex = i;
                }

                if (canvas != null) {
                    // The highlighted item is index 0 when boldFirst is true and index 1
                    // otherwise. Index 0 without boldFirst keeps normalColor, and every other item
                    // uses otherColor.
                    if ((i == 1 && !boldFirst) || (i == 0 && boldFirst)) {
                        paint.setFakeBoldText(true);
                        paint.setColor(recommendedColor);
                    } else if (i != 0) {
                        paint.setColor(otherColor);
                    }
                    canvas.drawText(suggestion, x + 10, y, paint);
                    // The divider on each item's right edge is always drawn in otherColor.
                    paint.setColor(otherColor);

                    canvas.drawLine(x + w + 0.5f, bgPadding.top, x + w + 0.5f, itemHeight + 1, paint);

                    paint.setFakeBoldText(false);
                }
                x += w;
            }

            contentWidth = x;
            // animateScroll calls invalidate, which brings the view back here, so the 20px steps
            // continue frame by frame until the position reaches scrollTarget.
            if (scrollTarget != getScrollX()) {
                animateScroll();
            }

        } catch (Exception ex) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width resolves from a base of 50px. The height is the text size plus verticalPadding
        // plus the selector drawable's top and bottom padding.
        int measuredWidth = resolveSize(50, widthMeasureSpec);

        Rect padding = new Rect();
        selectorDrawable.getPadding(padding);
        final int desiredHeight = ((int) paint.getTextSize()) + verticalPadding + padding.top;

        setMeasuredDimension(measuredWidth, resolveSize(desiredHeight + padding.bottom, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // When the gesture detector consumes an event, as onScroll does for moves, touchX is not
        // updated and the code below is skipped.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        try {
            int action = me.getAction();
            int x = (int) me.getX();
            int y = (int) me.getY();
            touchX = x;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    scrolling = false;
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dragging to or above the top edge of the strip picks the pressed item
                    // immediately. pressedIndex is then cleared, so the later ACTION_UP does not
                    // pick it a second time.
                    if (y <= 0) {
                        if (pressedIndex >= 0) {
                            service.pickCandidate(pressedIndex);
                            pressedIndex = -1;
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_UP picks only if no scroll happened since ACTION_DOWN reset the
                    // scrolling flag.
                    if (!scrolling) {
                        if (pressedIndex >= 0) {
                            service.pickCandidate(pressedIndex);
                        }
                    }
                    pressedIndex = -1;
                    // This resets touchX to -1, so the next draw shows no highlight.
                    clearTouch();
                    requestLayout();
                    break;
            }
        } catch (Exception ex) {
        }

        return true;
    }

    public void setService(SoftKeyboard listener) {
        service = listener;
    }
}
