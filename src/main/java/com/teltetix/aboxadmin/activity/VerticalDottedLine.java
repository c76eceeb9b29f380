package com.teltetix.aboxadmin.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A column of dots down the middle of the view, linking the rows of the tracking timeline. It
 * draws with its own defaults: the R.styleable ids in R.java cannot match the compiled attrs.
 */
public class VerticalDottedLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;

    public VerticalDottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 2 * density;
        dotGap = 4 * density;
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        for (float y = dotRadius; y <= getHeight() - dotRadius; y += 2 * dotRadius + dotGap) {
            canvas.drawCircle(x, y, dotRadius, paint);
        }
    }
}
