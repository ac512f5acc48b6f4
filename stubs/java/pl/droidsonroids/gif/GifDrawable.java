/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose served build decodes with native
 * code that cannot load on the JVM. This one decodes with Glide's pure-Java GIF decoder (the
 * served com.github.bumptech.glide:gifdecoder). Written for this project from its call sites.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF read from a raw or drawable resource. It starts playing when created, shows
 * each frame for the frame's delay and repeats as often as the GIF says (forever when it says 0).
 */
public class GifDrawable extends Drawable implements Animatable {

    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Runnable nextFrame = this::showNextFrame;
    private Bitmap frame;
    private boolean running;
    private int loopsDone;

    public GifDrawable(Resources res, int id) throws IOException {
        decoder = new StandardGifDecoder(new BitmapProvider());
        int status;
        try (InputStream in = res.openRawResource(id)) {
            status = decoder.read(readAll(in));
        }
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a readable GIF, decoder status " + status);
        }
        decoder.advance();
        frame = decoder.getNextFrame();
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public void start() {
        if (running || decoder.getFrameCount() < 2) {
            return;
        }
        running = true;
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void showNextFrame() {
        if (!running) {
            return;
        }
        decoder.advance();
        if (decoder.getCurrentFrameIndex() == 0) {
            loopsDone++;
            int loops = decoder.getTotalIterationCount();
            if (loops != GifDecoder.TOTAL_ITERATION_COUNT_FOREVER && loopsDone >= loops) {
                running = false;
                return;
            }
        }
        frame = decoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    /**
     * Frames advance only while the drawable is shown: the view that takes it makes it visible,
     * and that (re)starts the frame timer of a running animation.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (running) {
            unscheduleSelf(nextFrame);
            if (visible) {
                scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
            }
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Gives the decoder new buffers each time; frames are small and few.
     */
    private static class BitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
