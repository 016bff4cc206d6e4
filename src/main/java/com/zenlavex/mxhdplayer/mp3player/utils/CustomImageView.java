/*
 * Image view that clips everything it draws to a rounded rectangle covering its current width and
 * height, with one corner radius shared by all instances.
 */
package com.zenlavex.mxhdplayer.mp3player.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    /**
     * Static, so changing it alters every instance at its next draw; the value is in canvas units.
     */
    public static float cornerRadius = 10;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // clip the image to a rounded rectangle
        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must precede super.onDraw so the image is drawn inside it; the path is rebuilt
        // each draw to follow size changes.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
