package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the VU meter library, which is not served: a row of bars that move while it
 * plays, hold still while paused and drop to the floor when stopped.
 */
public class VuMeterView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] heights = new float[BARS];
    private boolean playing;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(0xFF3F51B5);
    }

    public void pause() {
        this.playing = false;
    }

    public void resume(boolean animate) {
        this.playing = true;
        invalidate();
    }

    public void stop(boolean animate) {
        this.playing = false;
        for (int i = 0; i < BARS; i++) {
            this.heights[i] = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f);
        for (int i = 0; i < BARS; i++) {
            if (this.playing) {
                this.heights[i] = this.random.nextFloat();
            }
            float left = barWidth * (2 * i + 0.5f);
            canvas.drawRect(left, getHeight() * (1 - this.heights[i]), left + barWidth, getHeight(), this.paint);
        }
        if (this.playing) {
            postInvalidateDelayed(100);
        }
    }
}
