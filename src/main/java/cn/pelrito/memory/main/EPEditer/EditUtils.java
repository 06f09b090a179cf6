/*
 * Turns asynchronous editor calls into blocking ones. Each method starts an EpEditor job, waits on
 * a private lock until the job's callback marks it done, and returns whether it succeeded. The
 * caller's listener, when given, is notified before the waiting thread is released. resizeSync2
 * also builds an ffmpeg scale-and-pad command that fits a video into a fixed frame while keeping
 * its aspect ratio.
 */
package cn.pelrito.memory.main.EPEditer;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import cn.pelrito.memory.main.utils.VideoInfoUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class EditUtils {


    /**
     * 同步视频合成
     */
    public static boolean execSync(EpVideo epVideo, EpEditor.OutputOption outputOption, OnEditorListener listener) {
        final Object lock = new Object();
        // The atomic flags make the values written by the callback thread visible to the waiting
        // thread.
        final AtomicBoolean success = new AtomicBoolean();
        success.set(false);
        final AtomicBoolean done = new AtomicBoolean(false);
        VideoHandle.EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                success.set(true);
                // done is set and notifyAll is called while holding the lock, so the waiter cannot
                // check the flag and start waiting in between.
                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
                success.set(false);
                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onProgress(float v) {

            }
        });

        synchronized (lock) {
            try {
                // A completion flag is checked before waiting, so a callback that fires before the
                // wait starts is not missed. An interrupt returns the current value, which is false.
                while (!done.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return success.get();
        }
    }

    /**
     * 用于处理视频尺寸不一致
     *
     * @param input    输入视频地址
     * @param output   输出视频地址
     * @param width    输出视频的宽度
     * @param height   输出视频的高度
     */

    public static boolean resizeSync2(String input, String output, int width, int height, OnEditorListener listener) {
        final Object lock = new Object();
        final AtomicBoolean success = new AtomicBoolean();
        success.set(false);
        VideoInfoUtil videoInfoUtil = new VideoInfoUtil(input);
        int videoHeight = videoInfoUtil.getVideoHeight();
        int videoWidth = videoInfoUtil.getVideoWidth();
        //计算出缩放的宽度
        int scaleW = (int) (height * (float) videoWidth / videoHeight);
        int extraV = 0;
        int extraH = 0;
        int scaleH = height;
        // 按输出高度缩放后宽度未超出，左右补边
        if (scaleW <= width) {
            extraV = (int) ((width - scaleW) / 2f);
            scaleH = height;
        } else {
            // 宽度超出时按输出宽度缩放，上下补边
            scaleH = (int) (width * (float) videoHeight / videoWidth);
            extraH = (int) ((height - scaleH) / 2f);
            scaleW = width;
        }

        // In the pad filter the offsets come x then y, so extraV is the left margin and extraH the
        // top margin; the padded area is filled black.
        String cmd = "-y -i " + input + " -vf [in]scale=" + scaleW + ":" + scaleH + ",pad=" + width + ":" + height + ":" + extraV + ":" + extraH + ":black[out] " + output;
        final AtomicBoolean done = new AtomicBoolean(false);
        EpEditor.execCmd(cmd, 99999L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                success.set(true);
                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
                success.set(false);
                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onProgress(float v) {
            }
        });

        synchronized (lock) {
            try {
                // Uses the same wait pattern as execSync; on interrupt the method returns whatever
                // success holds at that moment.
                while (!done.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return success.get();
    }
}
