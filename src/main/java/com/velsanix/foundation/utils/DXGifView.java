/*
 * Plays an animated GIF from assets by decoding it into a Movie in the constructor and redrawing
 * without pause. onDraw takes the position in the loop from the time since the first draw and then
 * invalidates itself, so frames keep being requested while a movie is loaded. The width and height
 * fields are passed to Movie.draw as the x and y position of the frame, not as its size.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class DXGifView extends View {

    private Movie movie;//封装GIF资源的类
    private long movieStart;//开始播放时间
	/**
	 * setGifName only stores the name. The constructor always loads the fixed file, and only
	 * loadGif changes the image.
	 */
	private String gifName = "initialize_loading_2x.gif";
    private int width = 280;
    private int height = 200;

    public DXGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadGif(context, "initialize_loading_2x.gif");
    }

    public int getGifHeight() {
        return height;
    }

    public String getGifName() {
        return gifName;
    }

    public int getGifWidth() {
        return width;
    }

    /**
     * If opening or decoding fails, movie keeps its previous value, so the view shows the old GIF
     * or nothing.
     */
    public void loadGif(Context context, String szName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("MapSDK.bundle/location_switch_android/" + szName);
            movie = Movie.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();
        // Zero marks "not started", so the first draw becomes time zero of the loop.
        if (movieStart == 0) {
            movieStart = curTime;
        }

        if (movie != null) {
            int duration = movie.duration();
            // A GIF reporting zero duration stays at time 0. The
            // offset, e.g. 2500 ms into a 1000 ms GIF, is 500.
            int relTime = duration == 0 ? 0 : (int) ((curTime - movieStart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, width, height);
            // Requests the next frame at once, keeping the animation running while the view is
            // shown.
            this.invalidate();
        }
        super.onDraw(canvas);
    }

    public void setGifHeight(int height) {
        this.height = height;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public void setGifWidth(int width) {
        this.width = width;
    }
}
