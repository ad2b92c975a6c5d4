/*
 * Frame layout that, when clipping is on, draws its children only inside a circle centred on
 * (centerX, centerY) with radius clipRadius. When clipping is off, it draws as a plain
 * FrameLayout. Callers set the centre, the radius and the on/off flag. Only setClipRadius calls
 * invalidate, so the centre and the flag take effect on the next redraw.
 */
package com.jalletia.ArcLayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ClipRevealFrame extends FrameLayout {

    private Path    clipPath;
    boolean clipOutLines;
    float centerX;
    float centerY;

    public ClipRevealFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clipPath = new Path();
        clipOutLines = false;
    }
    public void setCenter(int x,int y)
    {
        this.centerX = x;
        this.centerY = y;
    }


    @Override
    public void draw(Canvas canvas) {
        if (!clipOutLines) {
            super.draw(canvas);
            return;
        }

        // The canvas state is saved so that restoreToCount can remove the circular clip after the
        // children draw. Without it, the clip would stay on the canvas for later drawing.
        int state = canvas.save();
        {
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);

            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            super.draw(canvas);
        }

        canvas.restoreToCount(state);
    }

    public void setClipOutLines(boolean clip) {
        clipOutLines = clip;
    }

  float clipRadius;
    public void setClipRadius(float f) {
        clipRadius = f;
        invalidate();
    }

}
