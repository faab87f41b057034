package de.drataren.custom_views;

import android.widget.ImageView;

/**
 * Zoom state of a {@link TouchImageView}.
 * Keeps the scale and focus values and the scale type of the image.
 */
class ZoomState {
    final TouchImageView touchImageView;
    public float scale;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;

    /**
     * Stores the given values unchanged. No range check is applied to scale or focus, and every
     * field stays public and mutable afterwards.
     */
    public ZoomState(TouchImageView touchImageView, float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.touchImageView = touchImageView;
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
