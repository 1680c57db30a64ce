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

/**
 * Horizontal strip of suggestion chips. Each chip is the text width plus 120 px, with the text
 * drawn 60 px in from the chip's left edge. A drag scrolls the strip, and a tap reports the chip
 * index to keyboardService.
 */
public final class CandidateView extends View {
    /**
     * Shared empty list, so clearSuggestions never leaves suggestions null.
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
     * -1 means no finger is down.
     */
    private int touchX = -1;
    private int[] wordWidths = new int[32];
    private int[] wordOffsets = new int[32];
    /**
     * Sum of all chip widths from the last onDraw pass. It caps scrolling and is reported as the
     * scroll range.
     */
    private int contentWidth;
    private Rect padding;
    private int verticalPadding;

    public CandidateView(Context context) {
        super(context);
        this.selector = context.getResources().getDrawable(17301602);
        this.selector.setState(new int[]{16842910, 16842908, 16842909, 16842919});
        Resources r = context.getResources();
        setBackgroundColor(r.getColor(R.color.candidate_background));
        this.normalColor = r.getColor(R.color.candidate_normal);
        this.recommendedColor = r.getColor(R.color.candidate_recommended);
        this.otherColor = r.getColor(R.color.candidate_other);
        this.verticalPadding = r.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        this.paint = new Paint();
        this.paint.setColor(this.normalColor);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize((float) r.getDimensionPixelSize(R.dimen.candidate_font_height));
        this.paint.setStrokeWidth(0.0f);
        // distanceX is positive when the finger moves left. If a step would scroll past the
        // content end, it is undone. For example, with width 400, content 600, scrollX 180 and
        // distance 30: 400+210 > 600, so the position stays 180.
        this.gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Suppresses the press highlight and the tap pick until the next ACTION_DOWN.
                CandidateView.this.scrolled = true;
                int newX = (int) (((float) CandidateView.this.getScrollX()) + distanceX);
                if (newX < 0) {
                    newX = 0;
                }
                if (((float) (CandidateView.this.getWidth() + newX)) > ((float) CandidateView.this.contentWidth)) {
                    newX = (int) (((float) newX) - distanceX);
                }
                // Keeps the target equal to the position so the stepping in onDraw does not pull
                // back against the drag.
                CandidateView.this.targetScrollX = newX;
                CandidateView.this.scrollTo(newX, CandidateView.this.getScrollY());
                CandidateView.this.invalidate();
                return true;
            }
        });
        setHorizontalFadingEdgeEnabled(true);
        // Required so onDraw runs and the chips appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Resets the touch state as well, so a press index from the old list cannot pick from a new
     * one.
     */
    public final void clearSuggestions() {
        this.suggestions = EMPTY_SUGGESTIONS;
        this.touchX = -1;
        this.pressedIndex = -1;
        invalidate();
    }

    public final void setSuggestions(List<String> slist, boolean presetAllowed) {
        clearSuggestions();
        if (slist != null) {
            // Copied, so later changes to the caller's list do not reach this view. A null list
            // leaves the empty one.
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
        // A null canvas runs only the layout half of onDraw. This fills wordOffsets, wordWidths
        // and contentWidth before the next frame is drawn.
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
        this.contentWidth = 0;
        if (this.suggestions != null) {
            // Background padding is read once and cached.
            if (this.padding == null) {
                this.padding = new Rect(0, 0, 0, 0);
                if (getBackground() != null) {
                    getBackground().getPadding(this.padding);
                }
            }
            int x = 0;
            int middleY = getHeight();
            Rect bgPadding = this.padding;
            Paint paint2 = this.paint;
            int touchX2 = this.touchX;
            int scrollX = getScrollX();
            // Holds the scrolled flag. After a drag, no chip is highlighted or marked pressed.
            boolean canvasAvailable = this.scrolled;
            boolean presetAllowed = this.highlightFirst;
            // Baseline that centres the text vertically; ascent is negative. For example, height
            // 60, text size 20 and ascent -18 give 20 + 18 = 38.
            int y = (int) (((((float) middleY) - this.paint.getTextSize()) / 2.0f) - this.paint.ascent());
            int count = this.suggestions.size();
            for (int i = 0; i < count; i++) {
                String suggestion = this.suggestions.get(i);
                int chipWidth = (int) paint2.measureText(suggestion) + 120;
                this.wordOffsets[i] = x;
                this.wordWidths[i] = chipWidth;
                paint2.setColor(this.normalColor);
                // touchX is in view coordinates. Adding scrollX converts it to content
                // coordinates.
                int itemX = touchX2 + scrollX;
                // A chip covers [x, x + chipWidth). pressedIndex is updated even on the
                // null-canvas pass.
                if (itemX >= x && itemX < x + chipWidth && !canvasAvailable) {
                    if (canvas != null) {
                        canvas.translate((float) x, 0.0f);
                        this.selector.setBounds(0, bgPadding.top, chipWidth, middleY);
                        this.selector.draw(canvas);
                        canvas.translate((float) (-x), 0.0f);
                    }
                    this.pressedIndex = i;
                }
                if (canvas != null) {
                    // The recommended chip is index 0 when highlightFirst is set, otherwise index
                    // 1. An unrecommended index 0 keeps normalColor.
                    if ((i == 1 && !presetAllowed) || (i == 0 && presetAllowed)) {
                        paint2.setFakeBoldText(true);
                        paint2.setColor(this.recommendedColor);
                    } else if (i != 0) {
                        paint2.setColor(this.otherColor);
                    }
                    canvas.drawText(suggestion, (float) (x + 60), (float) y, paint2);
                    paint2.setColor(this.otherColor);
                    canvas.drawLine(((float) x) + ((float) chipWidth) + 0.5f, (float) bgPadding.top, ((float) x) + ((float) chipWidth) + 0.5f, (float) (middleY + 1), paint2);
                    // Reset so the bold style does not carry over to the next chip.
                    paint2.setFakeBoldText(false);
                }
                x += chipWidth;
            }
            this.contentWidth = x;
            // Step the scroll position towards the target by 20 pixels per frame
            if (this.targetScrollX != getScrollX()) {
                // Starts from the current position. For example, from 0 toward 50 the steps are
                // 20, 40, then 50.
                int targetX = getScrollX();
                if (this.targetScrollX > targetX) {
                    targetX += 20;
                    if (targetX >= this.targetScrollX) {
                        targetX = this.targetScrollX;
                        requestLayout();
                    }
                } else {
                    targetX -= 20;
                    if (targetX <= this.targetScrollX) {
                        targetX = this.targetScrollX;
                        requestLayout();
                    }
                }
                scrollTo(targetX, getScrollY());
                invalidate();
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width the parent allows, with 50 px when unconstrained.
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        Rect padding2 = new Rect();
        this.selector.getPadding(padding2);
        // Height is the text size plus verticalPadding plus the selector's top and bottom padding.
        setMeasuredDimension(measuredWidth, resolveSize(((int) this.paint.getTextSize()) + this.verticalPadding + padding2.top + padding2.bottom, heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        // Events consumed as a scroll never update touchX.
        if (this.gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        this.touchX = x;
        switch (action) {
            // ACTION_DOWN starts a fresh gesture, so a previous drag no longer blocks picking.
            case 0:
                this.scrolled = false;
                break;
            case 1:
                // ACTION_UP picks only if no drag happened, using the index set by the last
                // onDraw.
                if (!this.scrolled && this.pressedIndex >= 0) {
                    this.keyboardService.pickSuggestion(this.pressedIndex);
                }
                this.pressedIndex = -1;
                this.touchX = -1;
                invalidate();
                requestLayout();
                return true;
            case 2:
                // ACTION_MOVE above the top edge picks the pressed chip without waiting for
                // release.
                if (y <= 0 && this.pressedIndex >= 0) {
                    this.keyboardService.pickSuggestion(this.pressedIndex);
                    this.pressedIndex = -1;
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Must be called before the first tap, since both pick paths call into keyboardService.
     */
    public final void setService(SoftKeyboard listener) {
        this.keyboardService = listener;
    }
}
