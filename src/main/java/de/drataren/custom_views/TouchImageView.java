/*
 * Draws a drawable through an image matrix so it can be pinched, double-tapped and dragged. Every
 * change runs through updateMatrix, which starts from the base fitting of the remembered scale
 * type, multiplies it by the zoom in state.scale, and places the image so that the relative point
 * state.focusX/focusY (0..1 of the image) sits at the view center. updateMatrix writes the clamped
 * focus back into state and caches transX, transY, imageWidth and imageHeight. zoomAround and
 * onScroll read those cached values, so they do nothing until one updateMatrix has run with a
 * drawable and a size. Each touch goes to the scale detector first and then to the gesture
 * detector.
 */
package de.drataren.custom_views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView with pinch zoom and panning. */
public class TouchImageView extends ImageView {

    /**
     * Zoom is relative to the base fitting, so 1 shows the image as the scale type alone would.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Both objects are reused on every update; values receives the nine entries of the
     * base-fitting matrix.
     */
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Overridden methods called from the super constructor run before init and see null here,
     * which is why they check it.
     */
    private ZoomState state;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /** Position and size of the zoomed image in content coordinates, set by updateMatrix. */
    private float transX, transY, imageWidth, imageHeight;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A scale type from XML was applied by the super constructor; keep it as the base type.
        ScaleType type = super.getScaleType();
        // MATRIX cannot serve as the base type because updateMatrix builds the fitting itself, so
        // it falls back to FIT_CENTER.
        state = new ZoomState(this, MIN_SCALE, 0.5f, 0.5f, type == ScaleType.MATRIX ? ScaleType.FIT_CENTER : type);
        // super is called to bypass the override, which would only store the type.
        super.setScaleType(ScaleType.MATRIX);
        GestureListener listener = new GestureListener();
        scaleDetector = new ScaleGestureDetector(context, listener);
        // With quick scale off, a double tap goes only to onDoubleTap and is not also taken as a
        // drag-to-zoom.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, listener);
        // Covers a drawable that the super constructor set while state was still null.
        updateMatrix();
    }

    /** Sets the zoom (clamped to 1..4), centered on the image; 1 shows the whole image fitted. */
    public void setZoom(float scale) {
        state.scale = clamp(scale, MIN_SCALE, MAX_SCALE);
        state.focusX = 0.5f;
        state.focusY = 0.5f;
        updateMatrix();
    }

    /** Remembers the scale type as the base fitting; the image itself is always drawn by matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (state == null) {
            super.setScaleType(scaleType);
        } else if (scaleType != null && scaleType != ScaleType.MATRIX) {
            state.scaleType = scaleType;
            updateMatrix();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return state != null ? state.scaleType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once zoomed, or with two fingers down, a scrolling parent is told not to steal the drag,
        // so panning keeps reaching this view.
        if ((state.scale > MIN_SCALE || event.getPointerCount() > 1) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Computes the image matrix from the base fitting, the zoom and the focus, keeping the image in view. */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable or a laid-out size the matrix is left as it is, and zero sizes switch
        // off zoomAround and onScroll.
        if (state == null || drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            imageWidth = 0;
            imageHeight = 0;
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        matrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight), toFit(state.scaleType));
        matrix.getValues(values);
        // Example: a 1000x500 image in a 500x500 view with FIT_CENTER has base scale 0.5. At zoom
        // 2 this gives scale 1 and a 1000x500 image, so transX becomes -250 at focus 0.5 and
        // transY becomes 0.
        float scaleX = values[Matrix.MSCALE_X] * state.scale;
        float scaleY = values[Matrix.MSCALE_Y] * state.scale;
        imageWidth = dw * scaleX;
        imageHeight = dh * scaleY;
        transX = translation(values[Matrix.MTRANS_X], dw * values[Matrix.MSCALE_X], imageWidth, viewWidth, state.focusX);
        transY = translation(values[Matrix.MTRANS_Y], dh * values[Matrix.MSCALE_Y], imageHeight, viewHeight, state.focusY);
        // The focus is reset to what is actually visible, so a drag past an edge does not build up
        // hidden overshoot.
        state.focusX = visibleCenter(transX, imageWidth, viewWidth);
        state.focusY = visibleCenter(transY, imageHeight, viewHeight);
        // setScale replaces the whole matrix; the base offset is already folded into transX and
        // transY.
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
    }

    /** Zooms to the given scale, keeping the image point under (x, y) in view coordinates in place. */
    private void zoomAround(float scale, float x, float y) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // factor is the change after clamping, so pinching further at scale 4 gives 1.
        float factor = clamp(scale, MIN_SCALE, MAX_SCALE) / state.scale;
        x -= getPaddingLeft();
        y -= getPaddingTop();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The image point under x is (x - transX) / imageWidth. After zooming it must stay at x,
        // so the view center shows that point plus (viewWidth/2 - x) / (imageWidth * factor).
        // Example: width 500, transX 0, x 100 and factor 2 give focus 0.35, and the point then
        // lands at 200 - 100 = 100. Near an edge, clamping in updateMatrix can move it.
        state.focusX = (x - transX) / imageWidth + (viewWidth / 2 - x) / (imageWidth * factor);
        state.focusY = (y - transY) / imageHeight + (viewHeight / 2 - y) / (imageHeight * factor);
        state.scale *= factor;
        updateMatrix();
    }

    /** Offset of the image: based on the base fitting if it fits, else focus-centered and clamped to the edges. */
    private static float translation(float baseTrans, float baseSize, float size, float viewSize, float focus) {
        if (size <= viewSize) {
            // While the image fits, it grows about its base center and is kept inside the view.
            return clamp(baseTrans - (size - baseSize) / 2, 0, viewSize - size);
        }
        // The range is [viewSize - size, 0], so neither edge ever shows a gap.
        return clamp(viewSize / 2 - focus * size, viewSize - size, 0);
    }

    /** Relative center (0..1) of the visible part of the image. */
    private static float visibleCenter(float trans, float size, float viewSize) {
        // Example: trans -100, size 1000 and view 500 give a visible span of 100..600, so the
        // result is 0.35.
        return (Math.max(0, -trans) + Math.min(size, viewSize - trans)) / 2 / size;
    }

    private static Matrix.ScaleToFit toFit(ScaleType type) {
        switch (type) {
            case FIT_XY:
                return Matrix.ScaleToFit.FILL;
            case FIT_START:
                return Matrix.ScaleToFit.START;
            case FIT_END:
                return Matrix.ScaleToFit.END;
            default:
                // CENTER, CENTER_CROP and CENTER_INSIDE all end up centered here.
                return Matrix.ScaleToFit.CENTER;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor covers only the last event, so it is multiplied onto the
            // current scale.
            zoomAround(state.scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is what makes the detector go on to deliver onScale calls.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (imageWidth <= 0 || imageHeight <= 0) {
                return false;
            }
            // The distance is the previous position minus the current one, so the focus moves
            // against the finger and the image follows it; dividing by the size turns pixels into
            // relative units.
            state.focusX += distanceX / imageWidth;
            state.focusY += distanceY / imageHeight;
            updateMatrix();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap toggles between the fitted view and a 2x zoom around the tapped point.
            if (state.scale > MIN_SCALE) {
                setZoom(MIN_SCALE);
            } else {
                zoomAround(DOUBLE_TAP_SCALE, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after no second tap followed, so a double tap does not also click.
            return performClick();
        }
    }
}
