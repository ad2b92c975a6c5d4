/*
 * An EditText that draws a grey horizontal line under each text row. It fills the view's full
 * height even when there is little text, and adds more lines as the text grows.
 */
package com.jalletia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText{

    /**
     * Allocated once in the constructor so that onDraw, called on every frame, creates no objects.
     */
    private Rect _rectangle;
    private Paint _paint;

    public LinedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _rectangle = new Rect();
        _paint = new Paint();
        _paint.setStyle(Paint.Style.FILL_AND_STROKE);
        _paint.setColor(Color.parseColor("#C0C0C0"));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Rows that fit in the view; for example 300 px high with 50 px lines gives 6, and text
        // with 8 lines raises it to 8.
        int height = (getHeight() / getLineHeight());
        int count = getLineCount();
        Rect r = _rectangle;
        Paint paint = _paint;
        // Returns the first line's baseline and fills r with that line's bounds, whose left and
        // right edges set each line's extent.
        int baseline = getLineBounds(0, r);
        if(count > height)
            height = count;
        for(int i=0; i < height; i++)
        {
            // Each line sits 1 px below its baseline, and the baseline then moves down by one line
            // height.
            canvas.drawLine(r.left, 1+ baseline, r.right, baseline + 1, paint);
            baseline+= getLineHeight();
        }
        // Called after the lines are drawn so the text is painted over them.
        super.onDraw(canvas);
    }

}
