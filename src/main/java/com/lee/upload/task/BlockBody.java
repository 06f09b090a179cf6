/*
 * Sends one block of upload bytes held in memory as an OkHttp request body. It writes the block in
 * 2 KB slices and tells the FileBlockManager how many new bytes went out after each slice, which
 * keeps the task's progress and speed current.
 */
package com.lee.upload.task;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class BlockBody extends RequestBody {

    private static final String TAG = BlockBody.class.getSimpleName();
    private byte[] mBytes;
    private FileBlockManager mBlockManager;
    /**
     * Highest byte count already reported to the manager; only bytes beyond it are reported again.
     */
    private int mReportedSize;

    private static final int READ_SIZE = 1024 * 2;

    public BlockBody(FileBlockManager manager, byte[] bytes) {
        this.mBlockManager = manager;
        mBytes = bytes;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() throws IOException {
        return mBytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // Ceiling division: a 5,000-byte block gives 2 full slices plus 1 partial slice, so 3;
            // an empty array gives 0 and nothing is written.
            int readCount = mBytes.length  / READ_SIZE + (mBytes.length  % READ_SIZE != 0 ? 1 : 0);
            int currentSize = 0;
            int perSize = 0;

            for (int i = 0; i<readCount; i++) {
                if (i != readCount - 1) {
                    perSize = READ_SIZE;
                } else {
                    // The last slice takes the remainder, e.g. 5,000 - 4,096 = 904 bytes; when the
                    // length is an exact multiple, such as 4,096, the last slice is a full 2,048.
                    perSize = mBytes.length - currentSize;
                }
                sink.buffer().write(mBytes, currentSize, perSize);
                sink.buffer().flush();
                currentSize += perSize;

                // Only growth past the reported count is passed on, so the manager's running total
                // never counts the same bytes twice.
                if (currentSize > mReportedSize) {
                    mBlockManager.uploadProgress(currentSize - mReportedSize);
                    mReportedSize = currentSize;
                }
            }

            // The array is kept after a full write, so a retried request can write the same body
            // again without counting its progress twice.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
