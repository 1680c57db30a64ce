/*
 * Shows a horizontally scrolling strip of suggestion chips and turns taps on them into picks sent
 * to the keyboard service. setSuggestions copies the list, resets the scroll, and calls onDraw
 * with a null canvas, so chip offsets, widths and contentWidth are filled in before any frame.
 * After that, each onDraw lays the chips out again and paints them. onTouchEvent stores the touch
 * x, and onDraw maps that x plus the scroll offset to a chip, recording it in pressedIndex. On
 * release, onTouchEvent hands that index to pickSuggestion unless the gesture detector saw a drag.
 * setService must be called before any pick can happen.
 */
package my.seldano.ashwin.customkeyboard.blackcj.customkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import my.example.andrei.customkeyboard.R;

public final class CandidateView extends View {
    /**
     * Shared empty list installed by clearSuggestions; this class only reads suggestions, never
     * adds to them.
     */
    private static final List<String> EMPTY_SUGGESTIONS = new ArrayList();
    private GestureDetector gestureDetector;
    private boolean highlightFirst;
    private SoftKeyboard keyboardService;
    private int normalColor;
    private int otherColor;
    private Paint paint;
    private int pressedIndex;
    private int recommendedColor;
    private boolean scrolled;
    private Drawable selector;
    private List<String> suggestions;
    private int targetScrollX;
    /**
     * Touch x in view coordinates, or -1 for no touch; onDraw adds the scroll offset to compare it
     * with chip positions.
     */
    private int touchX = -1;
    /**
     * Parallel to suggestions by index and refilled on every layout pass; they start at 32 slots
     * and setSuggestions enlarges them for longer lists.
     */
    private int[] wordWidths = new int[32];
    private int[] wordOffsets = new int[32];
    /**
     * Sum of all chip widths from the last onDraw; onScroll limits scrolling against it and
     * computeHorizontalScrollRange reports it.
     */
    private int contentWidth;
    private Rect padding;
    private int verticalPadding;

    public CandidateView(Context context) {
        super(context);
        this.selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        // The selector is fixed in its pressed state, so whenever it is drawn behind a chip it
        // shows the pressed look.
        this.selector.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused, android.R.attr.state_window_focused, android.R.attr.state_pressed});
        Resources r = context.getResources();
        setBackgroundColor(r.getColor(R.color.candidate_background));
        this.normalColor = r.getColor(R.color.candidate_normal);
        this.recommendedColor = r.getColor(R.color.candidate_recommended);
        this.otherColor = r.getColor(R.color.candidate_other);
        this.verticalPadding = r.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        this.paint = new Paint();
        this.paint.setColor(this.normalColor);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(r.getDimensionPixelSize(R.dimen.candidate_font_height));
        this.paint.setStrokeWidth(0.0f);
        this.gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                CandidateView.this.scrolled = true;
                int newX = (int) (CandidateView.this.getScrollX() + distanceX);
                if (newX < 0) {
                    newX = 0;
                }
                if (CandidateView.this.getWidth() + newX > CandidateView.this.contentWidth) {
                    newX = (int) (newX - distanceX);
                }
                // Keeping the target equal to the new position stops onDraw's stepping code from
                // pulling the strip back.
                CandidateView.this.targetScrollX = newX;
                CandidateView.this.scrollTo(newX, CandidateView.this.getScrollY());
                CandidateView.this.invalidate();
                return true;
            }
        });
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public final void clearSuggestions() {
        // Resetting touchX and pressedIndex stops a chip from the old list being picked by a
        // release that arrives later.
        this.suggestions = EMPTY_SUGGESTIONS;
        this.touchX = -1;
        this.pressedIndex = -1;
        invalidate();
    }

    /**
     * A null slist leaves the empty list. presetAllowed selects the bold chip: index 0 when true,
     * index 1 when false.
     */
    public final void setSuggestions(List<String> slist, boolean presetAllowed) {
        clearSuggestions();
        if (slist != null) {
            this.suggestions = new ArrayList(slist);
            // The chip arrays grow to fit a list longer than they are.
            if (slist.size() > this.wordWidths.length) {
                this.wordWidths = new int[slist.size()];
                this.wordOffsets = new int[slist.size()];
            }
        }
        this.highlightFirst = presetAllowed;
        scrollTo(0, 0);
        this.targetScrollX = 0;
        // The null canvas makes onDraw only lay out, so widths and contentWidth are valid before
        // the first real frame.
        onDraw(null);
        invalidate();
        requestLayout();
    }

    @Override
    public final int computeHorizontalScrollRange() {
        return this.contentWidth;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        // Reset first so that a null or empty list leaves a content width of 0.
        this.contentWidth = 0;
        if (this.suggestions != null) {
            // Background padding is read once and cached; later background changes are not picked
            // up.
            if (this.padding == null) {
                this.padding = new Rect(0, 0, 0, 0);
                if (getBackground() != null) {
                    getBackground().getPadding(this.padding);
                }
            }
            int x = 0;
            int height = getHeight();
            int scrollX = getScrollX();
            // Centres the text box vertically; ascent is negative, so subtracting it moves down to
            // the baseline. Example: height 60, text size 20, ascent -18 gives 20 + 18 = 38.
            int y = (int) ((height - this.paint.getTextSize()) / 2.0f - this.paint.ascent());
            int count = this.suggestions.size();
            for (int i = 0; i < count; i++) {
                String suggestion = this.suggestions.get(i);
                // Each chip is the text width plus 120, and the text is drawn 60 in, leaving 60 on
                // each side. Example: text 80 wide gives a chip 200 wide, and the next chip starts
                // 200 further on.
                int chipWidth = (int) this.paint.measureText(suggestion) + 120;
                this.wordOffsets[i] = x;
                this.wordWidths[i] = chipWidth;
                this.paint.setColor(this.normalColor);
                // Converts the touch to content coordinates. With touchX -1 and no scroll, itemX
                // is -1, which lies in no chip.
                int itemX = this.touchX + scrollX;
                // A chip covers [x, x + chipWidth). pressedIndex is updated even on the
                // null-canvas pass. After a drag, no chip is highlighted or marked pressed.
                if (itemX >= x && itemX < x + chipWidth && !this.scrolled) {
                    if (canvas != null) {
                        canvas.translate(x, 0.0f);
                        this.selector.setBounds(0, this.padding.top, chipWidth, height);
                        this.selector.draw(canvas);
                        canvas.translate(-x, 0.0f);
                    }
                    this.pressedIndex = i;
                }
                if (canvas != null) {
                    // The recommended chip is bold in recommendedColor; chip 0, when not
                    // recommended, keeps the normalColor set above; every other chip uses
                    // otherColor.
                    if ((i == 1 && !this.highlightFirst) || (i == 0 && this.highlightFirst)) {
                        this.paint.setFakeBoldText(true);
                        this.paint.setColor(this.recommendedColor);
                    } else if (i != 0) {
                        this.paint.setColor(this.otherColor);
                    }
                    canvas.drawText(suggestion, x + 60, y, this.paint);
                    this.paint.setColor(this.otherColor);
                    canvas.drawLine(x + chipWidth + 0.5f, this.padding.top, x + chipWidth + 0.5f, height + 1, this.paint);
                    this.paint.setFakeBoldText(false);
                }
                x += chipWidth;
            }
            this.contentWidth = x;
            // Step the scroll position towards the target by 20 pixels per frame
            if (this.targetScrollX != getScrollX()) {
                int nextX = getScrollX();
                if (this.targetScrollX > nextX) {
                    nextX += 20;
                    if (nextX >= this.targetScrollX) {
                        nextX = this.targetScrollX;
                        requestLayout();
                    }
                } else {
                    nextX -= 20;
                    if (nextX <= this.targetScrollX) {
                        nextX = this.targetScrollX;
                        requestLayout();
                    }
                }
                scrollTo(nextX, getScrollY());
                invalidate();
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to 50 unless the spec dictates otherwise; height fits one text line plus
        // the vertical padding and the selector's top and bottom padding.
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        Rect selectorPadding = new Rect();
        this.selector.getPadding(selectorPadding);
        setMeasuredDimension(measuredWidth, resolveSize(((int) this.paint.getTextSize()) + this.verticalPadding + selectorPadding.top + selectorPadding.bottom, heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        // Events the detector consumes, such as moves that became a scroll, return here without
        // updating touchX.
        if (this.gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        // Recorded before the switch so the redraw below highlights the chip under the latest
        // point.
        this.touchX = x;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears the drag flag, so this gesture may pick again.
                this.scrolled = false;
                break;
            case MotionEvent.ACTION_UP:
                // Picks only if no drag happened and onDraw found a chip under the finger; the
                // state is then cleared so the highlight disappears.
                if (!this.scrolled && this.pressedIndex >= 0) {
                    this.keyboardService.pickSuggestion(this.pressedIndex);
                }
                this.pressedIndex = -1;
                this.touchX = -1;
                invalidate();
                requestLayout();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Sliding to the top edge or above picks the chip under the finger at once.
                if (y <= 0 && this.pressedIndex >= 0) {
                    this.keyboardService.pickSuggestion(this.pressedIndex);
                    this.pressedIndex = -1;
                }
                break;
            default:
                // Other actions, such as cancel, only record touchX and skip the redraw.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Receives the indices chosen in onTouchEvent; it must be set before a tap or a slide to the
     * top edge picks a chip.
     */
    public final void setService(SoftKeyboard listener) {
        this.keyboardService = listener;
    }
}
