/*
 * Shows a bitmap fitted and centred in the view, then lets the user pinch-zoom it and pan it by
 * rewriting one image Matrix. onMeasure builds the base fit (scale and centring offsets) and
 * resets currentScale to 1, so setImageBitmap must have recorded the bitmap size before the view
 * is measured. The ScaleGestureDetector's listener multiplies currentScale within minZoom..maxZoom
 * and recomputes overflowX/overflowY. The touch listener feeds every event to that detector first,
 * then pans within those overflow bounds and treats a near-motionless lift as a click.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable bitmap image view.
 */
public class ZoomableImageView extends AppCompatImageView {

    // The dimensions of the bitmap image
    float bitmapWidth;
    float bitmapHeight;

    /**
     * Size of the fitted image at zoom 1, in view pixels; compared against the view size to decide
     * which axes may move.
     */
    float scaledImageWidth;
    float scaledImageHeight;

    // The view dimensions
    float viewWidth;
    float viewHeight;

    /**
     * Centring margin on each side from onMeasure, e.g. 100 for a 500x500 bitmap in a 1000x800
     * view.
     */
    float offsetX;
    float offsetY;

    Matrix imageMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int touchMode = NONE;

    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    /**
     * Zoom is relative to the fitted size, so 1 means the fitted image and maxZoom is a multiple
     * of it.
     */
    float minZoom = 1f;
    float maxZoom = 4f;
    float currentScale = 1f;

    /**
     * How far the x/y translation may go negative; translation is kept in [-overflow, 0] on an
     * axis the image overfills.
     */
    float overflowX;
    float overflowY;

    /**
     * Buffer for Matrix.getValues, allocated in the constructor and reused on every event.
     */
    float[] matrixValues;

    ScaleGestureDetector scaleDetector;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to ZOOM here lets ACTION_MOVE pan during a pinch even at minimum zoom.
            touchMode = ZOOM;
            return true; // don't ignore
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float scale = detector.getScaleFactor(); // scale change since previous event
            float origScale = currentScale;
            // Clamp example: currentScale 3.5 times factor 1.5 gives 5.25, so currentScale becomes
            // 4 and the applied factor becomes 4/3.5, about 1.14.
            currentScale *= scale;

            if (currentScale > maxZoom) {
                currentScale = maxZoom;
                scale = maxZoom / origScale;
            } else if (currentScale < minZoom) {
                currentScale = minZoom;
                scale = minZoom / origScale;
            }

            // Example: view 1000x800, offsetX 100, offsetY 0 and currentScale 2 give overflowX
            // 2000-1000-400 = 600 and overflowY 1600-800 = 800.
            overflowX = (viewWidth * currentScale) - viewWidth - (2 * offsetX * currentScale);
            overflowY = (viewHeight * currentScale) - viewHeight - (2 * offsetY * currentScale);

            // While the zoomed image still fits inside the view on either axis, scaling pivots on
            // the view centre rather than the fingers.
            if ((scaledImageWidth * currentScale <= viewWidth) || scaledImageHeight * currentScale <= viewHeight) {
                imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                if (scale < 1) {
                    imageMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    // Only the overfilling axis is pulled back, so shrinking never leaves a gap at
                    // an edge.
                    if (scale < 1) {
                        if (Math.round(scaledImageWidth * currentScale) < viewWidth) {
                            if (y < -overflowY) {
                                imageMatrix.postTranslate(0, -(y + overflowY));
                            } else if (y > 0) {
                                imageMatrix.postTranslate(0, -y);
                            }
                        } else {
                            if (x < -overflowX) {
                                imageMatrix.postTranslate(-(x + overflowX), 0);
                            } else if (x > 0) {
                                imageMatrix.postTranslate(-x, 0);
                            }
                        }
                    }
                }
            } else {

                // Once the image overfills both axes, scaling pivots on the pinch focus point.
                imageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());

                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                // Only a shrink can expose an edge, so translation is clamped only when the scale
                // goes down.
                if (scale < 1f) {
                    if (x < -overflowX) {
                        imageMatrix.postTranslate(-(x + overflowX), 0);
                    } else if (x > 0) {
                        imageMatrix.postTranslate(-x, 0);
                    }
                    if (y < -overflowY) {
                        imageMatrix.postTranslate(0, -(y + overflowY));
                    } else if (y > 0) {
                        imageMatrix.postTranslate(0, -y);
                    }
                }
            }

            return true;
        }
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // onMeasure replaces this with setScale, so this translation only matters before the first
        // measure.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees each event first, so onScaleBegin can set ZOOM before the
                // switch reads touchMode.
                scaleDetector.onTouchEvent(event);
                imageMatrix.getValues(matrixValues);

                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = ZOOM;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // A one-finger drag pans only when zoomed in beyond the fitted size.
                        if (touchMode == ZOOM || (touchMode == DRAG && currentScale > minZoom)) {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;

                            float scaleWidth = Math.round(scaledImageWidth * currentScale);
                            float scaleHeight = Math.round(scaledImageHeight * currentScale);

                            // If the image is narrower than the view, only vertical movement is
                            // allowed, clamped so y stays within [-overflowY, 0].
                            if (scaleWidth < viewWidth) {
                                deltaX = 0;
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    deltaY = -(y + overflowY);
                                }
                            } else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    deltaX = -(x + overflowX);
                                }
                            } else {
                                // Example: with x = -50 and deltaX = 80, deltaX is cut to 50 so
                                // the left edge stops at 0.
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    deltaX = -(x + overflowX);
                                }

                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    deltaY = -(y + overflowY);
                                }
                            }

                            imageMatrix.postTranslate(deltaX, deltaY);
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        // A lift within 3 px of the down point on both axes counts as a tap and
                        // fires the click listener.
                        int dx = (int) Math.abs(curr.x - startTouch.x);
                        int dy = (int) Math.abs(curr.y - startTouch.y);
                        if (dx < 3 && dy < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                // The matrix is reapplied and redrawn after every event; returning true consumes
                // all touches.
                setImageMatrix(imageMatrix);
                invalidate();
                return true; // indicate event was handled
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // figure how to scale the image
        final float fitVertically = viewWidth / bitmapWidth;
        final float fitHorizontally = viewHeight / bitmapHeight;
        final float newScale = Math.min(fitVertically, fitHorizontally);

        imageMatrix.setScale(newScale, newScale);
        setImageMatrix(imageMatrix);
        // The fit scale is now part of the matrix, so zoom restarts at 1 on each measure.
        currentScale = 1;

        // then center it
        offsetY = viewHeight - (bitmapHeight * newScale);
        offsetX = viewWidth - (bitmapWidth * newScale);
        offsetY /= 2;
        offsetX /= 2;

        imageMatrix.postTranslate(offsetX, offsetY);

        // Equals bitmap size times the fit scale, since the offsets are the leftover margins.
        scaledImageWidth = viewWidth - (offsetX * 2);
        scaledImageHeight = viewHeight - (offsetY * 2);

        // At currentScale 1 this is zero or negative, so panning is blocked until zoom grows.
        overflowX = (viewWidth * currentScale) - viewWidth - (2 * offsetX * currentScale);
        overflowY = (viewHeight * currentScale) - viewHeight - (2 * offsetY * currentScale);

        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // These sizes are read in onMeasure.
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
    }

    /**
     * Takes effect on the next pinch step, where currentScale is clamped against it.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
