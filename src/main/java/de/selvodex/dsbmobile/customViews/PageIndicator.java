/*
 * Shows the position in a paged list either as a centered row of dots with the current one
 * highlighted, or, when the dots would not fit, as a text of the 1-based position, a string
 * resource and the total. setMaxCount and setCurrentPos supply the state, and onDraw picks the
 * mode from the canvas width on every pass.
 */
package de.selvodex.dsbmobile.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.selvodex.dsbmobile.R;

public class PageIndicator extends View {

    private int maxCount;
    private int currentPos;

    private Paint paint;

    /**
     * Field initializers run after the View constructor, so resources are available here; both
     * sizes scale with screen density (7 dp and 25 dp).
     */
    private final float dotRadius = getResources().getDisplayMetrics().density * 7;
    private final float dotSpacing = getResources().getDisplayMetrics().density * 25;

    public PageIndicator(Context context) {
        super(context);
        initPaint();
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @SuppressLint("NewApi")
    public PageIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaint();
    }

    /**
     * Reserves 100 dp of width and divides the rest by radius plus spacing, rounded. With density
     * 1 and a 420 px canvas: (420 - 100) / 32 = 10 dots.
     */
    private int maxVisibleDots(int canvasWidth) {
        float padding = 100f * getResources().getDisplayMetrics().density;

        float width = canvasWidth - padding;
        return Math.round(width / (dotRadius + dotSpacing));
    }

    @SuppressWarnings("deprecation")
    private void initPaint() {
        // Software layer so that the shadow layer set below is also drawn under the circles; on
        // older API levels, hardware rendering draws shadow layers only for text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        float density = getResources().getDisplayMetrics().density;

        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(16 * density);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setShadowLayer(2 * density, 0, 2 * density, getResources().getColor(R.color.overlay));
    }

    private void drawDots(Canvas canvas) {
        // The row spans from the first center to the last center plus one radius. With 3 dots at
        // density 1: 25 * 2 + 7 = 57, so on a 420 px canvas the centers sit at 181.5, 206.5 and
        // 231.5.
        float rowWidth = dotSpacing * (maxCount - 1) + dotRadius;

        float y = canvas.getHeight() * 0.5f;
        float startX = (canvas.getWidth() - rowWidth) * 0.5f;
        float currentX = startX;

        for (int i = 0; i < maxCount; i++) {
            // currentPos is 0-based; a value outside 0 to maxCount - 1 leaves every dot dark.
            paint.setColor(getResources().getColor(
                    currentPos == i ? R.color.lightGray : R.color.darkGray));

            canvas.drawCircle(currentX, y, dotRadius, paint);

            currentX += dotSpacing;
        }
    }

    private void drawPageText(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.lightGray));

        String text =
                (currentPos + 1) + getResources().getString(R.string.text11) + maxCount;

        float x = canvas.getWidth() * 0.5f;
        // The baseline is one text size from the top, so the text sits near the top edge rather
        // than being centered vertically.
        float y = paint.getTextSize();

        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maxDots = maxVisibleDots(canvas.getWidth());

        if (maxCount <= maxDots) {
            drawDots(canvas);
        } else {
            drawPageText(canvas);
        }

        super.onDraw(canvas);
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;

        invalidate(); // redraw view
    }

    /**
     * Does not invalidate; the new count shows at the next redraw, for example after
     * setCurrentPos.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
