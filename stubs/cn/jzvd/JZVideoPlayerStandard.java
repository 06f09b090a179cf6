package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the JiaoZiVideoPlayer fork's JZVideoPlayerStandard (cn.jzvd; the served 6.2.12 lacks
 * the fork's setCoverImg, setDataSource and setOnControlClick): the player with its controls, a
 * cover image shown until the video plays, a start/pause button and a close button
 * (R.id.video_close_img). A click on a control is handed on to the listener of setOnControlClick.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    /**
     * Unlike the library's standard player, this one has no seek bar, full-screen button or title.
     */
    private final ImageView coverImageView;
    private final TextView startButton;
    private View.OnClickListener onControlClick;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = makeControl(context, "播放", Color.rgb(0x2e, 0x7d, 0x32));
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeButton = makeControl(context, "关闭", Color.rgb(0x61, 0x61, 0x61));
        closeButton.setId(R.id.video_close_img);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
                onControlClicked(v);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlClicked(v);
            }
        });
    }

    private TextView makeControl(Context context, String text, int color) {
        TextView control = new TextView(context);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setTextSize(16);
        control.setBackgroundColor(color);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        control.setPadding(padding, padding / 2, padding, padding / 2);
        return control;
    }

    private void onControlClicked(View control) {
        if (onControlClick != null) {
            onControlClick.onClick(control);
        }
    }

    /** The image shown before the video plays: a URL or a file path, loaded with Glide. */
    public void setCoverImg(String url) {
        Glide.with(getContext()).load(url).into(coverImageView);
    }

    public void setOnControlClick(View.OnClickListener listener) {
        onControlClick = listener;
    }

    @Override
    protected void onStateChanged(int state) {
        boolean showing = state == STATE_PLAYING || state == STATE_PAUSE;
        coverImageView.setVisibility(showing ? GONE : VISIBLE);
        startButton.setText(state == STATE_PLAYING ? "暂停" : state == STATE_ERROR ? "重试" : "播放");
    }
}
