package com.quarotix.freestyle.mediaplayer.playergui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quarotix.freestyle.R;

/** Shows a play triangle, or two pause bars while played, with the word of its state on it. */
public class PlayPauseButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean played = false;

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /** Shows the shape of the current state, fading it in. */
    public void animateState() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(150);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        textPaint.setTextSize(height / 4);
        float textMiddle = height / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        if (played) {
            canvas.drawRect(0, 0, width * 0.35f, height, paint);
            canvas.drawRect(width * 0.65f, 0, width, height, paint);
            // A band joins the bars under the word, so that all of it stands on the shape.
            canvas.drawRect(0, height * 0.35f, width, height * 0.65f, paint);
            canvas.drawText(getContext().getString(R.string.post_play_pause), width / 2, textMiddle, textPaint);
        } else {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width, height / 2);
            path.lineTo(0, height);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawText(getContext().getString(R.string.post_play_play), width * 0.4f, textMiddle, textPaint);
        }
    }
}
