package VideoHandle;

/**
 * Stand-in for EpMedia's OnEditorListener (VideoHandle, not served): how an edit reports back.
 */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
