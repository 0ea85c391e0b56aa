/*
 * A ScaleGestureDetector receives every touch; each pinch step multiplies the current X scale by
 * the gesture's factor, clamps it to the range 1 to 4, and applies it to both axes.
 */
package com.evtaza.pixeleffectart.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the person can pinch to zoom, from its own size up to four times.
 */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 3.5 a factor of 1.2 gives 4.2, clamped to 4; scaleX alone is read,
                // since both axes are always set to the same value.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and its result is returned, so the view reacts only to
        // pinches.
        return scaleDetector.onTouchEvent(event);
    }
}
