/*
 * Reports one upload's outcome: the resulting file URL, or failure.
 */
package cn.pelrito.memory.main.utils.upload;

public interface SingleUploadListener {
    void onUploadSuccess(String path);
    void onUploadFail();
}
