/*
 * Shows text-selection feedback inside the read view. onInit adds one ImageView the first time it
 * runs, and onChange moves that view to the given point with the latest bitmap; pausing, stopping
 * and opening the editor all hide it. onOpenEditView shows a dialog with an EditText that holds
 * the digest's note. Saving writes the note, the selected text and the current time into the
 * digest, inserts or updates it in BookDigestsDB, and adds it to the handler's selection data.
 * Every way out of the dialog (save, cancel button or cancelling the dialog) calls the handler's
 * closeEdit.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdenix.epub.lectek.android.sfreader.dao.BookDigestsDB;
import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;

/**
 * The text-selection overlay of the reader: while a selection is dragged a magnified picture of the
 * text under the finger follows it; when a selection ends the digest editor opens, where a note can
 * be written and the digest saved to BookDigestsDB.
 */
public class SelectorControlView implements AbsTextSelectHandler.ISelectorListener {

    private final ViewGroup mReadView;
    private final Activity mActivity;
    private ImageView mMagnifier;
    private AlertDialog mEditDialog;

    public SelectorControlView(ViewGroup readView, Activity activity) {
        mReadView = readView;
        mActivity = activity;
    }

    @Override
    public void onInit(float x, float y, Bitmap bitmap, AbsTextSelectHandler selectTextHandler) {
        // The ImageView is created once and reused; later selections only update, move and show
        // it.
        if (mMagnifier == null) {
            mMagnifier = new ImageView(mActivity);
            mReadView.addView(mMagnifier, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        onChange(x, y, bitmap, selectTextHandler);
    }

    @Override
    public void onChange(float x, float y, Bitmap bitmap, AbsTextSelectHandler selectTextHandler) {
        // Changes that arrive before onInit has created the view are ignored.
        if (mMagnifier == null) {
            return;
        }
        mMagnifier.setImageBitmap(bitmap);
        mMagnifier.setX(x);
        mMagnifier.setY(y);
        mMagnifier.setVisibility(ImageView.VISIBLE);
    }

    @Override
    public void onPause(float x, float y, AbsTextSelectHandler selectTextHandler) {
        hideMagnifier();
    }

    @Override
    public void onStop(AbsTextSelectHandler selectTextHandler) {
        hideMagnifier();
    }

    @Override
    public void onOpenEditView(float x, float y, final BookDigests bookDigests,
                               final AbsTextSelectHandler selectTextHandler) {
        hideMagnifier();
        final EditText note = new EditText(mActivity);
        note.setText(bookDigests.getMsg());
        // The dialog title is the selected text that getData returns for this digest.
        mEditDialog = new AlertDialog.Builder(mActivity)
                .setTitle(selectTextHandler.getData(bookDigests))
                .setView(note)
                .setPositiveButton("保存", (dialog, which) -> {
                    bookDigests.setMsg(note.getText().toString());
                    bookDigests.setContent(selectTextHandler.getData(bookDigests));
                    bookDigests.setDate(System.currentTimeMillis());
                    BookDigestsDB db = BookDigestsDB.getInstance(mActivity);
                    // A negative id marks a digest that is not stored yet, so it is inserted and
                    // takes the id the database returns; any other id updates the stored row.
                    if (bookDigests.getId() < 0) {
                        bookDigests.setId(db.saveBookDigest(bookDigests));
                    } else {
                        db.updateBookDigest(bookDigests);
                    }
                    // The digest is added to the selection data only after it is stored, so a new
                    // digest already carries its database id.
                    selectTextHandler.mSelectData.addBookDigests(bookDigests);
                    selectTextHandler.closeEdit();
                })
                .setNegativeButton("取消", (dialog, which) -> selectTextHandler.closeEdit())
                .setOnCancelListener(dialog -> selectTextHandler.closeEdit())
                .show();
    }

    @Override
    public void onCloseEditView(AbsTextSelectHandler selectTextHandler) {
        if (mEditDialog != null && mEditDialog.isShowing()) {
            mEditDialog.dismiss();
        }
        // The field is cleared even when the dialog had already closed, so each open starts with a
        // fresh dialog.
        mEditDialog = null;
    }

    private void hideMagnifier() {
        if (mMagnifier != null) {
            mMagnifier.setVisibility(ImageView.GONE);
        }
    }
}
