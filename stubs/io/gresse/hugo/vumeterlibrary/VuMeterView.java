package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the VU meter library, which is not served: bars that move while it plays, hold
 * still while paused and drop when stopped.
 */
public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private final float[] heights = new float[3];
    private boolean playing;

    /**
     * The attributes only reach View here: always three bars in one fixed colour, where the
     * library reads the bar count, colour and speed from its vumeter attributes.
     */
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
        java.util.Arrays.fill(this.heights, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 6f;
        for (int i = 0; i < this.heights.length; i++) {
            if (this.playing) {
                this.heights[i] = (float) Math.random();
            }
            canvas.drawRect(width * (2 * i + 0.5f), getHeight() * (1 - this.heights[i]), width * (2 * i + 1.5f), getHeight(), this.paint);
        }
        if (this.playing) {
            postInvalidateDelayed(100);
        }
    }
}
