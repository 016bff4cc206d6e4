/*
 * Inflates the compact and grid row layouts and checks that both use CustomImageView for the
 * thumbnail. The grid thumbnail is drawn into a real bitmap, which is possible because graphics
 * run in native mode. The view is filled with red at 100 by 60 pixels. Its corners come out fully
 * transparent while the centre stays red, so the image is clipped to a rounded rectangle.
 */
package com.zenlavex.mxhdplayer.mp3player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.VideoCompactBinding;
import app.databinding.VideoGridBinding;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomImageViewTest {

    @Test
    public void theRowsThumbnailsAreClippedToARoundedRectangle() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        assertTrue(VideoCompactBinding.inflate(inflater, parent, false).thumbnailView instanceof CustomImageView);
        CustomImageView thumbnail = (CustomImageView) VideoGridBinding.inflate(inflater, parent, false).thumbnailView;

        // The background is removed so that only the clipped image can put colour into the bitmap.
        thumbnail.setBackground(null);
        thumbnail.setImageDrawable(new ColorDrawable(Color.RED));
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        thumbnail.layout(0, 0, 100, 60);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(bitmap));
        // Both opposite corner pixels must be transparent, so the clipping applies at the top-left
        // and the bottom-right.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(0, Color.alpha(bitmap.getPixel(99, 59)));
        assertEquals(Color.RED, bitmap.getPixel(50, 30));
        // Pixel (10, 0) on the top edge is still red, so the corner rounding ends within the first
        // 10 pixels.
        assertEquals(Color.RED, bitmap.getPixel(10, 0));
    }
}
