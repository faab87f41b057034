/*
 * Draws ruled notebook-style lines behind a layout holding a title and a detail TextView, then
 * draws a shorter, thicker accent line under the title. onDraw looks up both children by id on
 * each pass and spaces the lines by their line heights and line counts, so the rules follow the
 * text as it wraps.
 */
package de.selvodex.dsbmobile.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

public class NewsView extends LinearLayout {

    /**
     * Reused for every draw; onDraw switches its color and stroke width between the ruled lines
     * and the accent line.
     */
    private Paint paint;

    public NewsView(Context context) {
        super(context);
        initPaint();
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @SuppressLint("NewApi")
    public NewsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(getResources().getColor(R.color.line));

        // One dp of stroke; this base width is kept in strokeWidth so the accent line can be 1.5
        // times it.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        float strokeWidth = paint.getStrokeWidth();

        // The layout must contain views with these ids, because every line position is measured
        // from them.
        TextView newsTitle = (TextView) findViewById(R.id.newsTitle);
        TextView newsDetail = (TextView) findViewById(R.id.newsDetail);

        int width = canvas.getWidth() - getPaddingRight();

        float start = getPaddingLeft();

        float lineHeight = newsTitle.getLineHeight();
        // The first rule sits one text line plus one dp below the top padding. With density 2, top
        // padding 10 and line height 40, it lands at y = 52, then 92, 132 and so on.
        float stop = getPaddingTop() + lineHeight + getResources().getDisplayMetrics().density;

        // One rule per title line plus one more; stop keeps running on into the detail loop, which
        // adds the detail line count plus two.
        for (int i = 0; i < newsTitle.getLineCount() + 1; i++) {
            canvas.drawLine(start, stop, width, stop, paint);

            stop += lineHeight;
        }

        lineHeight = newsDetail.getLineHeight();

        for (int i = 0; i < newsDetail.getLineCount() + 2; i++) {
            canvas.drawLine(start, stop, width, stop, paint);

            stop += lineHeight;
        }

        paint.setColor(getResources().getColor(R.color.textColor));
        paint.setStrokeWidth(strokeWidth * 1.5f);

        lineHeight = newsTitle.getLineHeight();
        // The accent line is placed from the title's full measured height rather than from the
        // rule positions, and is offset by the thicker stroke. It ends at 70 percent of the
        // right-edge x value.
        stop = getPaddingTop() + lineHeight + newsTitle.getHeight() + paint.getStrokeWidth();

        canvas.drawLine(start, stop, width * 0.7f, stop, paint);
    }
}
