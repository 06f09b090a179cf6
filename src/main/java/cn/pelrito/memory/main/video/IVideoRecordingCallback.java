/*
 * Declares listener hooks for a recording flow: volume and elapsed-time updates, text to show,
 * save events, and the finished MediaVideo with its length.
 */
package cn.pelrito.memory.main.video;

public interface IVideoRecordingCallback {
    void onVolumeChanged(int volume) ;

    void onRecordTime(long timeLong);
    void onVideoPartSaved();
    void onRecordEnd(MediaVideo video, long timeLong);

    void showText(String text);

    void onPreVideoSaved();

    void onSaveEnable();

    void onQuestionVideoSaved(int i, MediaVideo mediaVideo, boolean b);

    void onPreVideoCompleted();
}
