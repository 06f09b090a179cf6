/*
 * Shows and hides the soft keyboard through InputMethodManager, and tracks its height with a
 * global-layout listener on the activity's content view. Register stores that listener as a tag on
 * the content view, and unregister removes whichever listener the tag holds. Calls should
 * therefore be paired, one register per activity.
 */
package com.calvemex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvemex.library.R;

/**
 * Soft keyboard: open, close, and a listener for its height.
 */
public class KeyBoardUtils {

    public interface OnSoftInputChangedListener {
        /**
         * @param height the keyboard's height in px, 0 when it is hidden
         */
        void onSoftInputChanged(int height);
    }

    public static void openKeybord(EditText editText, Context context) {
        // Focus comes first, because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the window whose
        // keyboard is closed.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports the keyboard height each time it changes, measured as the part of the window the
     * visible frame leaves uncovered; one listener per activity.
     */
    public static void registerSoftInputChangedListener(Activity activity, final OnSoftInputChangedListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout always reports, even a height of 0.
            private int mLastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                // Root height minus the visible frame's bottom is the covered strip at the bottom:
                // a root of 2000 and a frame bottom of 1200 give 800.
                int height = content.getRootView().getHeight() - frame.bottom;
                if (height != mLastHeight) {
                    mLastHeight = height;
                    // Reported clamped at 0, while mLastHeight keeps the raw difference for the
                    // change check.
                    listener.onSoftInputChanged(Math.max(height, 0));
                }
            }
        };
        // The tag keeps this listener instance reachable for unregisterSoftInputChangedListener; a
        // second register replaces the tag.
        content.setTag(R.id.lib_soft_input_listener, layoutListener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Object listener = content.getTag(R.id.lib_soft_input_listener);
        // Without a stored listener nothing happens, and clearing the tag makes a repeated call a
        // no-op.
        if (listener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
            content.setTag(R.id.lib_soft_input_listener, null);
        }
    }
}
