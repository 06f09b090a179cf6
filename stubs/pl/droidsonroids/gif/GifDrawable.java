// Stand-in for android-gif-drawable 1.2.28 (pl.droidsonroids.gif): the served AAR decodes GIFs in a
// native library built for Android devices only, which can't load on this host (every GIF it opened
// failed). A GIF resource drawn as its first frame; start and stop only mark it running.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    /** Throws IOException when the resource is no GIF, as the library does. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        byte[] head = new byte[4];
        try (DataInputStream in = new DataInputStream(res.openRawResource(id))) {
            in.readFully(head);
        }
        if (!"GIF8".equals(new String(head, StandardCharsets.US_ASCII))) {
            throw new IOException("not a GIF: " + res.getResourceName(id));
        }
        frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("undecodable GIF: " + res.getResourceName(id));
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
