/*
 * Downloads one file for a key on a pool thread and reports the task's life through a single
 * IFileDownLoad listener, which FileDownManager sets to itself while the task runs. run marks the
 * task busy, calls ConstantUtil.creatFile on the target path and then appends the server's body to
 * whatever is already on disk using an HTTP Range request. When it finishes, run marks the task
 * idle again. Two flags steer it from outside: isStop ends the read loop at the next chunk, and
 * isNeedDown tells the manager whether the task should be started. After a full read, a
 * non-library file is handed to AndroidCode before completion is reported.
 */
package com.bratevel.common.download;

import android.content.Context;
import android.util.Log;

import com.android.dooland.AndroidCode;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.util_library.FileSizeUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 异步下载Pdf
 */
public class FileDownLoad implements Runnable {

    private String url;// 下载地址
    private String key; // key值
    private String fileName;// PDF存放路径
    /**
     * isStop ends the read loop at the next chunk. isNeedDown is what the manager reads to decide
     * whether this task should be started or left waiting.
     */
    private boolean isStop = false; // 判断线程状态
    private boolean isNeedDown = true; // 判断线程状态
    private boolean isResume = false;// 是否为续传文件
    /**
     * In seconds; getHttpURLConnection multiplies it by 1000 for both the connect and the read
     * timeout.
     */
    private int timeOut;
    private long mFileSize;
    private Context mContext;

    /**
     * DOWN_ING only while run is executing and DOWN_PAUSE before and after. Through
     * isNotDoTaskIng, the manager uses it to skip tasks that are already on a thread.
     */
    private int doTaskIng = 0; // 任务状态

    private IFileDownLoad idown;

    /**
     * 下载监听的接口
     */
    public interface IFileDownLoad {

        public void getprogress(String key, int progress, String size,
                Context mContext);

        public void loaderror(FileDownLoad fLoad, String err, Context mContext);

        public void complateTask(FileDownLoad fLoad, Context mContext);

        public void prepareTask(FileDownLoad downLoad, String key,
                Context mContext);
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        // Clearing isNeedDown keeps the manager from picking the task again. Setting isStop makes
        // a running loop leave after its current read.
        setIsNeedDown(false);
        setIsStop(true);

    }

    /**
     * 添加单个下载监听
     */
    public void setIFileDownLoad(IFileDownLoad idown) {
        this.idown = idown;
    }

    /**
     * 开始/停止下载
     */
    public void setIsNeedDown(boolean isNeedDown) {
        this.isNeedDown = isNeedDown;
    }

    /**
     * 设置线程状态
     */
    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean getNeedDown() {
        return isNeedDown;
    }

    /**
     * 获取下载线程状态
     */
    public boolean getTaskStatus() {
        // True until the task is stopped or one of the download methods finishes.
        return !isStop;
    }

    public String getKey() {
        return key;
    }

    /**
     * 获取任务状态
     */
    public boolean isNotDoTaskIng() {
        return doTaskIng == FileDownManager.DOWN_PAUSE;
    }

    /**
     * 下载线程下载Pdf
     */
    public FileDownLoad(Context mContext, String key, String url,
            String fileName, boolean isResume, int timeOut, long mFileSize) {
        this.mContext = mContext;
        this.key = key;
        this.fileName = fileName;
        // 始终按续传方式下载
        this.isResume = true;
        this.timeOut = timeOut;
        this.mFileSize = mFileSize;
        isStop = false;
        isNeedDown = true;
        doTaskIng = FileDownManager.DOWN_PAUSE;
        // The url argument is expected DES-encrypted; only the decrypted form is kept and used for
        // the connection.
        this.url = DES.decryptDES(url);
        Log.e("mg", "fileName:   " + this.fileName + "   url:" + this.url);
    }

    @Override
    public void run() {
        // 修改状态
        doTaskIng = FileDownManager.DOWN_ING;

        ConstantUtil.creatFile(fileName);
        // The constructor forces isResume to true and nothing else sets it, so run always takes
        // downResumeFile.
        if (isResume) {
            downResumeFile();
        } else {
            downNormalFile();
        }

        // 任务结束状态
        doTaskIng = FileDownManager.DOWN_PAUSE;

    }

    /**
     * 下载一般的Pdf文件
     */
    public void downNormalFile() {
        // Unlike the resume path, this one holds the whole body in memory and writes it over the
        // file in one go. A stopped download therefore keeps only what was read before the stop.
        boolean isEnd = false;
        long curSize = 0;
        long totalSize = 0;
        startTask();
        try {
            // 文件流
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] b = new byte[1024 * 1024]; // 一次读取从网络上读取的大小

            HttpURLConnection conn = getHttpURLConnection(url);

            totalSize = conn.getContentLength();

            FileOutputStream outFile = new FileOutputStream(fileName);

            BufferedInputStream in = new BufferedInputStream(
                    conn.getInputStream());

            int num = -1;

            int tempProgress = -1;
            while (!isStop && (num = in.read(b)) != -1) {

                out.write(b, 0, num); // 缓存

                curSize += num;// 累计读取的大小

                int progress = getProgress(curSize, totalSize);
                String stringSize = transitionSize(curSize, totalSize);
                if (progress != tempProgress) {
                    tempProgress = progress;
                    loadprogress(key, tempProgress, stringSize);
                }
            }

            // getContentLength gives -1 when the server sends no length, which lets this test pass
            // for any amount read.
            if (curSize >= totalSize) {
                isEnd = true;// 此处为正常读取完毕的标志
            }

            byte[] b2 = out.toByteArray();

            outFile.write(b2);

            // 开始写入数据
            outFile.flush();

            in.close();

            outFile.close();

            // 任务被停止时直接退出
            if (isStop) {
                // Returning inside try still runs finally, but it skips decryption and the
                // completion report.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            loaderror(e.getMessage());
        } finally {

            if (!isStop) {
                isStop = true;
            }
        }

        if (isEnd) {
            // pdf解密
            decryptPTPFile(key);
        }

        if (totalSize <= curSize) {
            complateTask();
        }

    }

    /**
     * 异常
     */
    private void loaderror(String err) {
        if (idown != null) {
            idown.loaderror(this, err, mContext);
        }
        setIsNeedDown(false);
    }

    /**
     * 完成任务
     */
    private void complateTask() {
        if (idown != null) {
            idown.complateTask(this, mContext);
        }
    }

    /**
     * 单本下载进度
     */
    private void loadprogress(String key, int pro, String size) {
        if (idown != null) {
            idown.getprogress(key, pro, size, mContext);
        }
    }

    /**
     * 开始任务
     */
    private void startTask() {
        if (idown != null) {
            idown.prepareTask(this, key, mContext);
        }
    }

    /**
     * 下载续传的下载
     */
    public void downResumeFile() {
        // startTask lets the listener record the task's status before any network work.
        startTask();
        // 随机存取文件类
        RandomAccessFile threadFile = null;
        HttpURLConnection conn = null;
        boolean isEnd = false;
        boolean isOverSize = false;
        boolean isError = false;
        long curSize = 0;
        long totalSize = 0;
        String strContentLength = null;
        try {

            // 打开文件
            threadFile = new RandomAccessFile(new File(fileName), "rw");

            // 起始位置
            curSize = threadFile.length();

            // 查找
            threadFile.seek(curSize);

            Log.e("mg", "fileStart : " + curSize + "===>" + fileName);

            // 打开连接
            conn = getHttpURLConnection(url);
            
            /* 设置接入实体机服务器所要发送的报文请求头 */
            conn.setRequestProperty("User-Agent", "NetFox");
            
            // Asks for the rest of the file, starting at the first byte not yet on disk. With 4000
            // bytes saved the header is "bytes=4000-", and a 206 reply carries only the missing
            // bytes.
            conn.setRequestProperty("RANGE", "bytes=" + curSize + "-");

            byte[] b = new byte[1024];
            InputStream in = conn.getInputStream();
            // 服务器未按范围返回时, 从文件开头重新写入
            if (curSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A 200 reply to a range request carries the whole file, so the partial copy is
                // truncated and writing restarts at offset 0. Without this, the full body would be
                // appended after the old bytes.
                threadFile.setLength(0);
                threadFile.seek(0);
                curSize = 0;
            }
            int localTotalSize = conn.getContentLength();
            // The content length counts only the bytes of this reply, so the saved part is added
            // back. 4000 on disk plus 6000 sent gives 10000; after 2500 more bytes curSize is 6500
            // and progress is 65.
            totalSize = localTotalSize
                    + curSize;
            // If the server sends no length (-1), the body is read to its end and reaching that
            // end marks the task complete.
            if (localTotalSize >= 0 && curSize > totalSize) {
                isOverSize = true;
            } else {

                int num = -1;
                int tempProgress = -1;
                int progress = 0;
                // Each 1 KB read goes straight to the file, so a stop or a failure leaves a
                // partial file that the next run resumes from.
                while (!isStop && (num = in.read(b)) != -1) {

                    threadFile.write(b, 0, num); // 缓存

                    curSize += num;// 累计读取的大小

                    if (localTotalSize < 0) {
                        continue;
                    }
                    progress = getProgress(curSize, totalSize);
                    strContentLength = transitionSize(curSize, totalSize);
                    // More bytes than announced push progress past 100 and end the read early.
                    if (progress <= 100) {
                        if (progress != tempProgress) {
                            tempProgress = progress;
                            loadprogress(key, tempProgress, strContentLength);
                        }
                    } else {
                        break;
                    }
                }
                if (localTotalSize < 0) {
                    // When no length was announced, a loop that reached end of stream sets
                    // totalSize to the amount read. A loop left through isStop sets totalSize one
                    // above curSize, so the next test reports an error.
                    totalSize = num == -1 ? curSize : curSize + 1;
                }
                // Fewer bytes than announced, including after a stop, are reported through
                // loaderror with the last size text. That text stays null if no progress was
                // computed.
                if (curSize >= totalSize) {
                    isEnd = true;// 此处为正常读取完毕的标志
                } else {
                    loaderror(strContentLength);
                }
                Log.e("mg", "stop...progress" + progress);
                in.close();
                threadFile.close();
            }

            // 任务被停止时直接退出
            if (isStop) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // isError keeps completion from being reported even when the byte counts look
            // complete.
            isError = true;
            loaderror(strContentLength);
        } finally {

            if (conn != null) {
                conn.disconnect();
            }
        }

        Log.w("mg", "decode :  " + isEnd);
        if (isEnd) {
            // pdf解密
            decryptPTPFile(key);
        }

        // 判断是否完成所有任务退出
        if (!isStop) {
            isStop = true;
        }

        // Completion needs no exception and at least the announced byte count on disk.
        if (!isError && totalSize <= curSize) {
            complateTask();
        } else if (isOverSize) {
            complateTask();
        }
        Log.w("mg", "thread..over");
    }
    /**
     * 对下载到本地的pdf进行解密
     * @param key 所要解密的pdf
     */
    private void decryptPTPFile(String key) {
            // Library keys starting with "tw" are left as downloaded. Other files go to
            // AndroidCode only when a udid is available, and the returned flag is only logged, so
            // completion is still reported if that step fails.
            boolean islibrary=key.startsWith("tw");
            if(islibrary){
            	return;
            }
            boolean decodeFlag = false;
            AndroidCode andCode = AndroidCode.getInstance();
            String udid = CommonBaseUtil.getUdid(mContext);
            String os = null;
            String gs = null;
            // 加解密的介质文件名, 加密原Pdf,解密后文件filePath
            if (udid != null) {
                os = andCode.os(udid);
                gs = andCode.gs();
                decodeFlag = andCode.optp(fileName, gs, os);
                Log.e("mg", "flag  : " + decodeFlag + " key:  " + os);
            }
    }

    // 下载测试类
    public void testDown() {
        // Simulates a download without the network. The key must parse as an integer and sets the
        // delay, so key "3" sleeps 600 ms per step; a non-numeric key throws and is reported
        // through loaderror.
        startTask();
        int number = 0;
        try {
            if (isStop) {
                return;
            }
            for (int i = 0; i < 100; i++) {
                loadprogress(key, i, "" + (i / 100f));
                Thread.sleep(Integer.valueOf(key) * 200);
                if (isStop) {
                    break;
                }
                number = i;
            }
        } catch (Exception e) {

            e.printStackTrace();
            loaderror(e.getMessage());
        } finally {

            isStop = true;
        }

        // number reaches 99 only if all hundred steps ran without a stop.
        if (number == 99) {
            complateTask();
        }
        Log.w("mg", "thread..over");
    }

    /**
     * Http 连接工具类
     */
    private HttpURLConnection getHttpURLConnection(String urlString)
            throws Exception {
        URL url = new URL(urlString);

        // 在使用openConnection时要注意：
        // 1.HttpURLConnection是用来处理http协议的，对于ftp并不合适
        // 2.转换的url中不能有特殊字符，如通配符*@等等，否则在执行openConnection出现异常
        // (如*时会提示协议不存在，@会提示空格等等)
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeOut * 1000);
        conn.setReadTimeout(timeOut * 1000);
        return conn;
    }

    /**
     * Http 大小转变工具类
     */
    public String transitionSize(long curLong, long totalLong) {
        return FileSizeUtil.transitionSize(curLong, totalLong);

    }

    public String FormetFileSize(long fileS) {
        // Zero is a special case. Other sizes use binary steps of 1024, so 1536 gives "1.5 K" and
        // 512 gives "512.0 B".
        if (fileS == 0) {
            return "0.0 K";
        }
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + " K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + " M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + " G";
        }
        return fileSizeString;
    }

    /**
     * 处理适配百分比变化
     */
    private int getProgress(long curLong, long totalLong) {
        // Truncates toward zero, so 6500 of 10000 gives 65. A totalLong of 0 yields Infinity or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        float pro = (float) (curLong * 1f / totalLong) * 100;
        return (int) pro;
    }
}
