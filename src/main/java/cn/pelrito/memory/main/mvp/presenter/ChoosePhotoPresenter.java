/*
 * Lets the user pick a picture from a dialog that offers the camera or the album, and delivers a
 * file path through ChoosePhotoListener. showCameraAlbumDialog starts the chosen source. The
 * hosting activity must then forward its onActivityResult here, where the request code decides
 * whether the remembered camera path or the album URI is reported. Album URIs are turned into
 * paths by getPath.
 */
package cn.pelrito.memory.main.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.widget.CameraAlbumDialog;

import java.io.File;

/**
 * Takes a photo with the camera (request 1001, into a file of the picture folder) or picks one
 * from the album (request 1002), and hands the chosen file's path to the listener.
 */
public class ChoosePhotoPresenter {
    private Activity mActivity;
    private ChoosePhotoListener mListener;
    /**
     * Path the camera was told to write to. It is set when the camera starts and read back when
     * the camera's result arrives, because that result is matched to this path rather than to the
     * returned intent.
     */
    private String mCameraPath;

    public ChoosePhotoPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setChoosePhotoListener(ChoosePhotoListener listener) {
        mListener = listener;
    }

    public void showCameraAlbumDialog() {
        CameraAlbumDialog dialog = new CameraAlbumDialog(mActivity);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                if (position == Constant.CameraAlbumEvent.TAKE_PICTURE) {
                    File dir = new File(Constant.PICTURE_DIR);
                    // The result of mkdirs is not checked; a folder that already exists is the
                    // normal case.
                    dir.mkdirs();
                    // The file name carries the current time in milliseconds, so successive shots
                    // get distinct names.
                    mCameraPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                    CommonUtils.getInstance().startCamera(mActivity, mCameraPath);
                } else if (position == Constant.CameraAlbumEvent.OPEN_ALBUM) {
                    CommonUtils.getInstance().launchAlbum(mActivity);
                }
            }
        });
        dialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results that arrive with no listener set, are dropped.
        if (resultCode != Activity.RESULT_OK || mListener == null) {
            return;
        }
        // The camera result needs no intent data, only the path remembered in this presenter.
        if (requestCode == Constant.RequestCode.LAUNCH_CAMARA_CODE && mCameraPath != null) {
            mListener.onChooseCompleted(mCameraPath);
        } else if (requestCode == Constant.RequestCode.LAUNCH_ALBUM_CODE && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            if (path != null) {
                mListener.onChooseCompleted(path);
            }
        }
    }

    private String getPath(Uri uri) {
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are resolved through the content resolver's DATA column. A null cursor, or
        // one with no rows, gives null, and onActivityResult then reports nothing.
        Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed on every path, including when getString throws.
            cursor.close();
        }
    }

    public interface ChoosePhotoListener {
        void onChooseCompleted(String filePath);
    }
}
