/*
 * Bottom-anchored picker dialog with take-picture, album and cancel choices, reporting each as a
 * Constant.CameraAlbumEvent code to one ItemClickListener. The constructor builds the AlertDialog
 * and also shows it, so a caller registers the listener afterwards and uses show() only to
 * redisplay it after dismiss(). Button taps go through onClick, which reports the choice and then
 * dismisses. Touching outside goes through the cancel listener instead, which reports CANCEL.
 */
package cn.pelrito.memory.main.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.CameraAlbumDialogLayoutBinding;

public class CameraAlbumDialog implements View.OnClickListener {

    private AlertDialog mDialog;

    private CameraAlbumDialogLayoutBinding mBinding;

    private Context mContext;

    private static final String TAG = "CameraAlbumDialog";

    /**
     * Optional; every callback site checks it for null, so events fired before registration are
     * dropped.
     */
    private ItemClickListener mListener;

    public void setOnItemClickListener(ItemClickListener listener) {

        this.mListener = listener;

    }

    public CameraAlbumDialog(Context context) {

        init(context);
        build(context);

    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * The isShowing check stops repeated calls from showing an already open dialog again.
     */
    public void show() {
        if (mDialog == null) {
            return;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void build(Context context) {
        mDialog = new AlertDialog.Builder(context, R.style.MMCustomDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.camera_album_dialog_layout, null, false);

        mBinding.takePictureTv.setOnClickListener(this);
        mBinding.albumTv.setOnClickListener(this);
        mBinding.cancelTv.setOnClickListener(this);

        // Fires on outside touches and back presses. The dismiss() call in onClick does not
        // trigger cancel listeners, so tapping the cancel button reports CANCEL only once.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (mListener != null) {
                    mListener.OnItemClick(Constant.CameraAlbumEvent.CANCEL);
                }

            }
        });

        mDialog.getWindow().setWindowAnimations(R.style.mm_dialog_in_out);
        // Shown here, before the full-width layout and the bound content are applied to its
        // window.
        mDialog.show();
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mBinding.getRoot());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_picture_tv:
                if (mListener != null) {
                    mListener.OnItemClick(Constant.CameraAlbumEvent.TAKE_PICTURE);
                }

                break;

            case R.id.album_tv:
                if (mListener != null) {
                    mListener.OnItemClick(Constant.CameraAlbumEvent.OPEN_ALBUM);
                }
                break;

            case R.id.cancel_tv:
                if (mListener != null) {

                    mListener.OnItemClick(Constant.CameraAlbumEvent.CANCEL);
                }
                break;
        }

        // Runs for every click, including ids not matched above, so any tap closes the dialog
        // after the listener has run.
        dismiss();

    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface ItemClickListener {
        /**
         * The int passed is one of the Constant.CameraAlbumEvent codes sent above.
         */
        void OnItemClick(int position);
    }
}
