/*
 * Uploads one local file to a fixed block endpoint in fixed-size blocks over OkHttp, then asks the
 * API service to assemble the file through mkfile. runTask builds an HTTP client and starts
 * uploadMultipart. For each block, uploadMultipart reads the bytes at mCurrentBlock *
 * mBlockLength, computes CRC32 and MD5, posts a multipart form and compares the server's crc32
 * with the local one. It then stores a block record, advances and saves mCurrentBlock in the task
 * row, and calls itself for the next block. Pause and cancel flags on the MultiBlockRequest are
 * tested before each block, between blocks and after any failure. Each exit writes the task state,
 * notifies the optional progress listener, removes the task from ThreadManger's uploading set,
 * starts the next waiting request and destroys the block manager.
 */
package com.lee.upload.thread;

import android.text.TextUtils;

import com.lee.upload.UploadManager;
import com.lee.upload.db.bean.BlockItem;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.dao.BlockDao;
import com.lee.upload.db.dao.TaskDao;
import com.lee.upload.network.model.BaseResponse;
import com.lee.upload.network.spectre.ResponseCallback;
import com.lee.upload.network.spectre.UploadRequest;
import com.lee.upload.task.BlockBody;
import com.lee.upload.task.FileBlockManager;
import com.lee.upload.task.MultiBlockRequest;
import com.lee.upload.utils.FileUtils;
import com.lee.upload.utils.LogUtils;
import com.lee.upload.utils.Md5;
import com.lee.upload.utils.UploadState;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlockThread extends BaseThread {
    private static final String TAG = UploadBlockThread.class.getSimpleName();

    /**
     * Seconds applied by createOkHttp to the connect, write and read timeouts alike.
     */
    private static final int MAX_TIME = 60;

    private MultiBlockRequest mRequest;
    private FileBlockManager mBlockManager;
    private OkHttpClient mOkHttpClient;
    private Call mCall;
    private Request mNetRequest;

    private TaskItem mTaskItem;
    private String mFilePath; // 文件路径
    public String mFileName;
    private String mFileType;
    private int mUploadStatus;
    /**
     * Zero-based index of the next block to send, loaded from the task row so a resumed task
     * starts where it stopped; block k starts at byte k * mBlockLength.
     */
    private int mCurrentBlock;
    private int mBlockLength;
    private File mFile;
    public String mUploadKey;
    private String mUrl;
    private int mTotalBlockSize;
    private long mCreateTime;
    /**
     * MD5 of the block most recently read by getBody, recomputed for every block.
     */
    public String mBlockMd5;
    public String mBucket;
    private String mPathu; // 文件的相对路径

    /**
     * Set by getBody just before each request and compared with the server's crc32 after the
     * response, so it always refers to the block just sent.
     */
    private long mCrc32; // crc32校验数值

    private static Dispatcher sDispatcher = new Dispatcher();
    private static ConnectionPool sConnectionPool = new ConnectionPool();

    /**
     * Copies the task's fields once; progress is written back by setting it on mTaskItem and
     * saving through updateTaskItem.
     */
    public UploadBlockThread(MultiBlockRequest request, FileBlockManager blockManager) {
        this.mBlockManager = blockManager;
        this.mRequest = request;
        this.mTaskItem = mRequest.getTaskItem();
        this.mBucket = mRequest.getBucket();
        this.mUploadKey = mTaskItem.getKey();
        this.mFilePath = mTaskItem.getFilePath();
        this.mFileName = mTaskItem.getFileName();
        this.mFileType = mTaskItem.getFileType();
        this.mUploadStatus = mTaskItem.getUploadState();
        this.mCurrentBlock = mTaskItem.getCurrentBlock();
        this.mBlockLength = mTaskItem.getBlockLength();
        this.mTotalBlockSize = mTaskItem.getTotalBlockSize();
        this.mCreateTime = mTaskItem.getCreateTime();
        this.mPathu = mTaskItem.getPathu();
        this.mUrl = "https://upload.example/file/mkblk"; // 上传分片的Url
    }

    @Override
    public void runTask() {
        // A new client is built for each run, and every exit path shuts it down through
        // closeThreadPools, so a resumed upload needs a new runTask call.
        mOkHttpClient = createOkHttp();
        mFile = new File(mFilePath);
        uploadMultipart();
    }


    private void uploadMultipart() {
        LogUtils.i(TAG, "uploadMultipart");
        // Cancel is tested before pause here, so with both flags set this entry reports a cancel;
        // between blocks further down, pause is tested first.
        if (mRequest.isCancel()) { // 取消
            LogUtils.i(TAG, "uploadMultipart 暂停请求 return");
            mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_CANCEL);
            TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_CANCEL, mTaskItem);
            // The listener is fetched through mBlockManager's request each time and may be null,
            // so every notification in this class is guarded.
            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                mBlockManager.getMultiBlockRequest().getProgressListener().onCancel(mTaskItem);
            }

            // 从正在上传的队列中移除正在上传的任务
            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

            ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
            mBlockManager.destroy();
            // 关闭okhttp线程池
            closeThreadPools();
            mCall = null;
            mNetRequest = null;
            return;
        }

        if (mRequest.isPause()) { // 暂停
            LogUtils.i(TAG, "uploadMultipart 暂停请求 return");
            mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_PAUSE);
            TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_PAUSE, mTaskItem);
            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                mBlockManager.getMultiBlockRequest().getProgressListener().onPause(mTaskItem);
            }

            // 从正在上传的队列中移除正在上传的任务
            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

            ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
            mBlockManager.destroy();
            // 关闭okhttp线程池
            closeThreadPools();
            mCall = null;
            mNetRequest = null;

            return;
        }

        // mCurrentBlock + 1 > mTotalBlockSize is the same as mCurrentBlock >= mTotalBlockSize:
        // with 3 blocks, indices 0, 1 and 2 are uploaded and index 3 means all are done. A resumed
        // task whose saved index already equals the block count goes straight to mkfile.
        if (mCurrentBlock + 1 > mTotalBlockSize) {
            completeMulipart(); // 上传完成，调用mkfile接口
            return;
        }

        try {
            mUploadStatus = UploadState.UPLOAD_STATUS_UPLOADING;
            mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_UPLOADING);
            // Saves the uploading state along with the whole task row; a zero row count is only
            // logged and does not stop the upload.
            int rawRow = updateTaskItem();
            if (rawRow > 0) {
                LogUtils.i(TAG, "更新\"上传中\"成功");
            } else {
                LogUtils.i(TAG, "更新\"上传中\"失败");
            }

            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                mBlockManager.getMultiBlockRequest().getProgressListener().onUploading(mTaskItem);
            }

            // createRequest reads the block through getBody, which also sets mCrc32 and mBlockMd5,
            // so it must run before the crc32 comparison further down.
            mNetRequest = createRequest();
            mCall = mOkHttpClient.newCall(mNetRequest);
            // Handed to mRequest before execute so the request object holds the call while it is
            // in flight.
            mRequest.setCurrentCall(mCall); // 设置当前请求call到mRequest

            // execute is synchronous: this thread blocks until the block's response arrives or a
            // 60-second timeout fires.
            Response response = mCall.execute();
            if (!response.isSuccessful()) { // 请求不成功
                LogUtils.i(TAG, "请求不成功");
                // Cancel and pause are checked before treating this as an error, so a request
                // stopped mid-flight is reported as cancelled or paused rather than failed; those
                // state writes use updateTaskState rather than updateTaskItem.
                if (mRequest.isCancel()) {
                    LogUtils.i(TAG, "uploadMultipart !response.isSuccessful() 取消请求 return");
                    mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_CANCEL);
                    TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_CANCEL, mTaskItem);
                    if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                        mBlockManager.getMultiBlockRequest().getProgressListener().onCancel(mTaskItem);
                    }
                } else if (mRequest.isPause()) {
                    LogUtils.i(TAG, "uploadMultipart !response.isSuccessful() 暂停请求 return");
                    mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_PAUSE);
                    TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_PAUSE, mTaskItem);
                    if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                        mBlockManager.getMultiBlockRequest().getProgressListener().onPause(mTaskItem);
                    }
                } else {
                    mUploadStatus = UploadState.UPLOAD_STATUS_ERROR;
                    mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_ERROR);
                    int uploadFail = updateTaskItem();
                    if (uploadFail > 0) {
                        LogUtils.i(TAG, "更新网络异常\"上传失败\"成功");
                    } else {
                        LogUtils.i(TAG, "更新网络异常\"上传失败\"失败");
                    }

                    if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                        mBlockManager.getMultiBlockRequest().getProgressListener().onUploadFail(mTaskItem);
                    }
                }

                // 从正在上传的队列中移除正在上传的任务
                ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

                ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
                mBlockManager.destroy();
                // 关闭okhttp线程池
                closeThreadPools();
                mCall = null;
                mNetRequest = null;

            } else { // 请求成功
                LogUtils.i(TAG, "请求成功");
                // isSuccessful accepts any 2xx code, but isApiCallFailed needs exactly 200 and a
                // body, so a 201 reply lands in this failure branch.
                if (isApiCallFailed(response)) { // api调用失败
                    if (mRequest.isPause()) {
                        LogUtils.i(TAG, "uploadMultipart isApiCallFailed 暂停请求 return");
                        mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_PAUSE);
                        TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_PAUSE, mTaskItem);
                        if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                            mBlockManager.getMultiBlockRequest().getProgressListener().onPause(mTaskItem);
                        }
                    } else if (mRequest.isCancel()) {
                        LogUtils.i(TAG, "isApiCallFailed 取消任务");
                        mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_CANCEL);
                        TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_CANCEL, mTaskItem);
                        if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                            mBlockManager.getMultiBlockRequest().getProgressListener().onCancel(mTaskItem);
                        }
                    } else {
                        LogUtils.i(TAG, "failCode=" + getCode(response) + "，failMessage=" + getFailMessage(response));
                        mUploadStatus = UploadState.UPLOAD_STATUS_ERROR;
                        mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_ERROR);
                        int uploadFail = updateTaskItem();
                        if (uploadFail > 0) {
                            LogUtils.i(TAG, "更新api fail\"上传失败\"成功");
                        } else {
                            LogUtils.i(TAG, "更新api fail\"上传失败\"失败");
                        }

                        if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                            mBlockManager.getMultiBlockRequest().getProgressListener().onUploadFail(mTaskItem);
                        }
                    }

                    // 从正在上传的队列中移除正在上传的任务
                    ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

                    ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
                    mBlockManager.destroy();
                    // 关闭okhttp线程池
                    closeThreadPools();
                    mCall = null;
                    mNetRequest = null;

                } else { // 成功情况
                    LogUtils.i(TAG, "成功情况");
                    // When the body is empty no block record is stored, yet the block still counts
                    // as sent and mCurrentBlock advances below.
                    String responseData = response.body().string();
                    LogUtils.i(TAG, "成功情况 body=" + responseData);
                    if (!TextUtils.isEmpty(responseData)) { // 存储block信息
                        JSONObject json = new JSONObject(responseData);
                        // When "result" is missing, ctx and crc32 stay empty, no checksum
                        // comparison runs and the block record is stored with empty values.
                        JSONObject uploadResult = json.optJSONObject("result");
                        String blockCtx = ""; // ctx上传分块后返回的校验结果
                        String crc32 = ""; // crc32上传分块, 文件流进行crc32计算返回的校验结果
                        if (uploadResult != null) {
                            blockCtx = uploadResult.optString("ctx");
                            crc32 = uploadResult.optString("crc32");
                            // crc32校验，客户端校验值
                            if (mCrc32 != Long.parseLong(crc32)) { // 校验不通过，结束上传
                                LogUtils.i(TAG, "crc32 校验不通过");
                                mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_ERROR);
                                int uploadFail = updateTaskItem();
                                if (uploadFail > 0) {
                                    LogUtils.i(TAG, "Exception crc32校验不通过 更新\"上传失败\"成功");
                                } else {
                                    LogUtils.i(TAG, "Exception crc32校验不通过 更新\"上传失败\"失败");
                                }

                                if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                                    mBlockManager.getMultiBlockRequest().getProgressListener().onUploadFail(mTaskItem);
                                }

                                // 从正在上传的队列中移除正在上传的任务
                                ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

                                ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
                                mBlockManager.destroy();
                                // 关闭okhttp线程池
                                closeThreadPools();
                                mCall = null;
                                mNetRequest = null;
                                return;
                            } else {
                                LogUtils.i(TAG, "crc32 校验通过");
                            }
                        }

                        // Key plus create time ties the record to this task; completeMulipart
                        // deletes records by the same pair after mkfile succeeds.
                        BlockItem blockItem = new BlockItem();
                        blockItem.setKey(mUploadKey);
                        blockItem.setCreateTime(mCreateTime);
                        // Block records use one-based part numbers: the block at index 0 is stored
                        // as part 1.
                        blockItem.setPartNumber(mCurrentBlock + 1);
                        blockItem.setCtx(blockCtx);
                        blockItem.setCrc32(crc32);
                        BlockDao.getInstance().insert(blockItem);
                    }

                    // 更新currentBlock，以及当前上传状态
                    mCurrentBlock++;
                    // The index advances and is saved even when the row update matches nothing,
                    // which is only logged; on a later run the stored value decides where
                    // uploading resumes.
                    mTaskItem.setCurrentBlock(mCurrentBlock);
                    int rawBlock = updateTaskItem();
                    if (rawBlock > 0) {
                        LogUtils.i(TAG, "uploadMultipart 更新mCurrentBlock成功 currentBlockRow=" + rawBlock);
                    } else {
                        LogUtils.i(TAG, "uploadMultipart 更新mCurrentBlock失败 currentBlockRow=" + rawBlock);
                    }

                    LogUtils.i(TAG, "uploadMultipart 上传分块成功，当前分块索引mCurrentBlock=" + mCurrentBlock + "，总分块数mTotalBlockSize=" + mTotalBlockSize);
                    // Same end test as at the top: after the last block, mCurrentBlock equals
                    // mTotalBlockSize and mkfile is called.
                    if (mCurrentBlock + 1 > mTotalBlockSize) { // 完成分块, 调用完成分块接口
                        completeMulipart();
                        return;
                    } else { // 未完成分块
                        // Pause and cancel are checked between blocks. Each exit here updates the
                        // state and the listener, then does the same queue removal and pool
                        // shutdown as the other exits.
                        if (mRequest.isPause()) {
                            LogUtils.i(TAG, "还未上传完成 暂停请求 return");
                            mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_PAUSE);
                            TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_PAUSE, mTaskItem);
                            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                                mBlockManager.getMultiBlockRequest().getProgressListener().onPause(mTaskItem);
                            }
                            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);
                            ThreadManger.getInstance().loopNextRequest();
                            mBlockManager.destroy();
                            closeThreadPools();
                            mCall = null;
                            mNetRequest = null;
                            return;
                        } else if (mRequest.isCancel()) {
                            LogUtils.i(TAG, "还未上传完成 取消请求 return");
                            mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_CANCEL);
                            TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_CANCEL, mTaskItem);
                            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                                mBlockManager.getMultiBlockRequest().getProgressListener().onCancel(mTaskItem);
                            }
                            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);
                            ThreadManger.getInstance().loopNextRequest();
                            mBlockManager.destroy();
                            closeThreadPools();
                            mCall = null;
                            mNetRequest = null;
                            return;
                        }
                        LogUtils.i(TAG, "uploadMultipart 还未上传完成，继续上传mCurrentBlock=" + mCurrentBlock + "，总分块数mTotalBlockSize=" + mTotalBlockSize);
                        // Each further block is sent by a nested call, so stack depth grows by one
                        // frame per block uploaded in this run; the pause, cancel and completion
                        // checks at the top run again before the next read.
                        uploadMultipart(); // 还未全部上传完成就继续上传剩余分块
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions from reading the file, the network call, JSON parsing or the crc32 parse
            // all end here; as in the failed-response branch, cancel and then pause are checked
            // before an error is recorded.
            LogUtils.i(TAG, "上传exception e=" + e.getMessage());
            if (mRequest.isCancel()) {
                LogUtils.i(TAG, "Exception 取消任务");
                mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_CANCEL);
                TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_CANCEL, mTaskItem);
                if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                    mBlockManager.getMultiBlockRequest().getProgressListener().onCancel(mTaskItem);
                }
            } else if (mRequest.isPause()) {
                LogUtils.i(TAG, "Exception 暂停请求");
                mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_PAUSE);
                TaskDao.getInstance().updateTaskState(UploadState.UPLOAD_STATUS_PAUSE, mTaskItem);
                if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                    mBlockManager.getMultiBlockRequest().getProgressListener().onPause(mTaskItem);
                }
            } else {
                mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_ERROR);
                int uploadFail = updateTaskItem();
                if (uploadFail > 0) {
                    LogUtils.i(TAG, "Exception 更新\"上传失败\"成功");
                } else {
                    LogUtils.i(TAG, "Exception 更新\"上传失败\"失败");
                }

                if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                    mBlockManager.getMultiBlockRequest().getProgressListener().onUploadFail(mTaskItem);
                }
            }

            // 从正在上传的队列中移除正在上传的任务
            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

            ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
            mBlockManager.destroy();
            // 关闭okhttp线程池
            closeThreadPools();
            mCall = null;
            mNetRequest = null;

            e.printStackTrace();
        }
    }

    /**
     * 文件分片上传完成，调用完成分块接口mkfile
     */
    private void completeMulipart() {
        // 关闭okhttp线程池
        closeThreadPools();
        // The per-run client is shut down first because mkfile goes through UploadRequest's API
        // service, not mOkHttpClient; the callbacks below therefore do not close it again.
        mCall = null;
        mNetRequest = null;

        String fileKey = mUploadKey;
        String mimeType = FileUtils.getFileType(mFilePath);
        String folder = mBucket;
        String token = UploadManager.getInstance().getToken();
        String userId = UploadManager.getInstance().getUserId();
        String pathu = mPathu;
        String fileName = FileUtils.getFileName(mFilePath);
        long fileSize = FileUtils.getFileLength(mFilePath);
        LogUtils.i(TAG, "completeMulipart 上传完成, 调用分片上传完成接口");
        // The form repeats the fields sent with each block (key, mimeType, folder, token, user_id,
        // pathu, name), plus the file's current length on disk as a decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("mimeType", mimeType);
        map.put("token", token);
        map.put("key", fileKey);
        map.put("user_id", userId);
        map.put("pathu", pathu);
        map.put("name", fileName);
        map.put("folder", folder);
        map.put("size", "" + fileSize);
        // enqueue returns at once; the task state, listener calls, queue advance and block cleanup
        // all happen later in one of the two callbacks.
        UploadRequest.getInstance().getApiService().mkfile(map).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                if (response != null) {
                    String retCode = response.getErrorCode();
                    // Success needs errorCode "200". Any other code, or a null response, is
                    // handled the same way as onFail.
                    if (!TextUtils.isEmpty(retCode) && "200".equals(retCode)) { // 返回码正确
                        LogUtils.i(TAG, "completeMulipart onSuccess 上传成功");
                        mTaskItem.setUploadState(UploadState.UPLOAD_STATUS_COMPLETED);
                        // The block-record cleanup runs only when the state 6 row update matches
                        // at least one row; the success callback and the queue advance always run.
                        int completeRow = updateTaskItem();
                        if (completeRow > 0) {
                            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                                mBlockManager.getMultiBlockRequest().getProgressListener().onUploadSuccess(mTaskItem);
                            }

                            // 从正在上传的队列中移除正在上传的任务
                            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

                            ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
                            LogUtils.i(TAG, "completeMulipart 更新uploadState成功 completeRow=" + completeRow);

                            // 上传成功条目删除在blocks表中的相应分块记录
                            int deleteBlockCount = BlockDao.getInstance().deleteBlocksByKeyTime(mTaskItem.getKey(), mTaskItem.getCreateTime());
                            LogUtils.i(TAG, "上传成功删除blocks数量=" + deleteBlockCount);
                            mBlockManager.destroy();
                        } else {
                            LogUtils.i(TAG, "completeMulipart 更新uploadState失败 completeRow=" + completeRow);
                            if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                                mBlockManager.getMultiBlockRequest().getProgressListener().onUploadSuccess(mTaskItem);
                            }
                            ThreadManger.getInstance().removeUploadingRequst(mTaskItem);
                            ThreadManger.getInstance().loopNextRequest();
                            mBlockManager.destroy();
                        }
                        return;
                    }
                }
                // Reached for a null response or any code other than "200"; failCode 0 and a null
                // message are passed along, and onFail does not read them.
                onFail(0, null);
            }

            @Override
            protected void onFail(int failCode, String failMessage) {
                // Block records are kept here, and the task row still holds a current block equal
                // to the block count, so a later run passes the check at the top of
                // uploadMultipart straight to mkfile.
                mUploadStatus = UploadState.UPLOAD_STATUS_ERROR;
                mTaskItem.setUploadState(mUploadStatus);
                 int uploadFail = updateTaskItem();
                if (uploadFail > 0) {
                    LogUtils.i(TAG, "onFail 更新\"上传失败\"成功");
                } else {
                    LogUtils.i(TAG, "onFail 更新\"上传失败\"失败");
                }

                if (mBlockManager.getMultiBlockRequest().getProgressListener() != null) {
                    mBlockManager.getMultiBlockRequest().getProgressListener().onUploadFail(mTaskItem);
                }

                // 从正在上传的队列中移除正在上传的任务
                ThreadManger.getInstance().removeUploadingRequst(mTaskItem);

                ThreadManger.getInstance().loopNextRequest(); // 循环本地等待队列，获取下一个上传任务
                mBlockManager.destroy();
                mCall = null;
                mNetRequest = null;
            }
        });
    }

    /**
     * Writes every field of mTaskItem to the row matching this file path and create time, and
     * returns the number of rows changed; 0 means no row matched. Most callers only log the count,
     * but in completeMulipart it decides whether block records are deleted.
     */
    public int updateTaskItem() {
        int rawRow = TaskDao.getInstance().update(mTaskItem, "filePath=? and createTime=?",
                new String[]{mFilePath, "" + mCreateTime});
        return rawRow;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * 是否api调用失败
     *
     * @return true，失败；false，成功
     */
    private boolean isApiCallFailed(Response response) {
        // True unless the body exists and the code is exactly 200: 200 with a body gives false,
        // while 204 or 500 gives true.
        return !(response.body() != null && 200 == response.code());
    }

    private Request createRequest() {
        // Builds a POST of the current block to mUrl; each call reads the block again and
        // refreshes mCrc32 and mBlockMd5.
        return createRequest(mUrl, getBody());
    }

    /**
     * 读取当前分块数据并生成请求体
     */
    private RequestBody getBody() {
        // The offset is computed as a long: with 4194304-byte blocks, index 600 gives 2516582400,
        // which would overflow int arithmetic.
        byte[] blockData = FileUtils.getBlock((long) mCurrentBlock * mBlockLength, mFile, mBlockLength);

        // 计算md5值
        mBlockMd5 = Md5.getMD5String(blockData);

        // crc32校验
        CRC32 crc32 = new CRC32();
        crc32.update(blockData);
        // getValue returns the unsigned 32-bit checksum held in a long, the form it takes when
        // compared with the server's decimal string.
        mCrc32 = crc32.getValue();
        LogUtils.i(TAG, "crc32 by java.util.zip=" + mCrc32);

        return createBlockBody(blockData);
    }

    /**
     * 获取上传块数据
     */
    public RequestBody createBlockBody(byte[] blockFileData) {
        // FORM gives the body the multipart/form-data type. The file part goes first, followed by
        // seven text fields read from this thread and from UploadManager at call time, so a
        // changed token applies from the next block on.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // 添加文件字节流
        builder.addPart(getFilePart(blockFileData));

        // 添加key
        builder.addPart(getTextPart("key", mUploadKey));
        // 添加mimeType
        builder.addPart(getTextPart("mimeType", FileUtils.getFileType(mFilePath)));
        // 添加folder
        builder.addPart(getTextPart("folder", mBucket));
        // 添加token
        builder.addPart(getTextPart("token", UploadManager.getInstance().getToken()));
        // 添加userId
        builder.addPart(getTextPart("user_id", UploadManager.getInstance().getUserId()));
        // 添加pathu
        builder.addPart(getTextPart("pathu", mPathu));
        // 添加name
        builder.addPart(getTextPart("name", FileUtils.getFileName(mFilePath)));

        return builder.build();
    }

    private MultipartBody.Part getTextPart(String key, String value) {
        // The value is encoded as UTF-8, as the media type's charset declares.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value);
        // Only the Content-Disposition header from createFormData is reused.
        // MultipartBody.Part.create rejects headers that carry Content-Type or Content-Length, and
        // the part's content type is written from the body instead.
        Headers headers = MultipartBody.Part.createFormData(key, null, requestBody).headers();
        Headers.Builder newHeaders = headers.newBuilder();
        newHeaders.add("Content-Transfer-Encoding", "8bit");
        return MultipartBody.Part.create(newHeaders.build(), requestBody);
    }

    private MultipartBody.Part getFilePart(byte[] blockFileData) {
        // requestBody为原始文件流，包含文件的长度、数据信息
        BlockBody requestBody = new BlockBody(mBlockManager, blockFileData);
        Headers headers = MultipartBody.Part.createFormData("file", FileUtils.getFileNameByUrl(mFilePath), requestBody).headers();
        Headers.Builder newHeaders = headers.newBuilder();
        // binary marks this part as raw bytes, alongside the 8bit marking on the text parts.
        newHeaders.add("Content-Transfer-Encoding", "binary");
        return MultipartBody.Part.create(newHeaders.build(), requestBody);
    }

    private Headers createHeaders() {
        String fileKey = "file";
        return Headers.of("Content-Disposition", "form-data; name=" + fileKey);
    }

    private Request createRequest(final String url, final RequestBody body) {
        Request.Builder mBuilder = new Request.Builder();
        mBuilder.url(url);
        // With a null body the builder keeps its default GET method; getBody always supplies one,
        // so block requests are POSTs.
        if (body != null) {
            mBuilder.post(body);
        }
        return mBuilder.build();
    }

    private OkHttpClient createOkHttp() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Apart from these three timeouts the client uses OkHttp defaults, with no cache
        // configured.
        httpBuilder.connectTimeout(MAX_TIME, TimeUnit.SECONDS)
                .writeTimeout(MAX_TIME, TimeUnit.SECONDS)
                .readTimeout(MAX_TIME, TimeUnit.SECONDS);
        return httpBuilder.build();
    }


    public void closeThreadPools() {
        // Requires runTask to have created mOkHttpClient. Shutdown stops the dispatcher's executor
        // from taking asynchronous calls; the synchronous execute calls above run on the calling
        // thread.
        mOkHttpClient.dispatcher().executorService().shutdown();
        // evictAll closes the idle connections held in this client's pool.
        mOkHttpClient.connectionPool().evictAll();
        try {
            // cache() is null for a client built by createOkHttp, so the close step is skipped for
            // it.
            if (mOkHttpClient.cache() != null) {
                mOkHttpClient.cache().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int getCode(Response response) {
        // Defaults to 200 when there is no body or it cannot be read or parsed; a JSON body
        // without "status" gives 0 from optInt.
        int failCode = 200;
        if (response.body() != null) {
            try {
                String errorBody = response.body().string();
                LogUtils.i(TAG, "getCode errorBody=" + errorBody);
                JSONObject json = new JSONObject(errorBody);
                failCode = json.optInt("status");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return failCode;
    }

    private String getFailMessage(Response response) {
        // Returns "" when there is no body, on read or parse errors, or when "message" is absent.
        String failMessage = "";
        if (response.body() != null) {
            try {
                String errorBody = response.body().string();
                JSONObject json = new JSONObject(errorBody);
                failMessage = json.optString("message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return failMessage;
    }
}
