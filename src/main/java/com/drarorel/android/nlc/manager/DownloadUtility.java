/*
 * Downloads a URL on a background thread into memory or into a file and reports through a Handler.
 * Each message carries what equal to the constructor's whatBack, arg1 as a DOWN_* code, arg2 as a
 * status and obj as this object, so the receiver reads progress, length, bytes or path back from
 * it. The download entry points record the URL, target and options in fields, then start a
 * DownloadThread, whose run calls downloadToStream2. That method either fetches epub content in
 * Range chunks with OkHttp up to a given length, or delegates to downloadToStream, which uses
 * Apache HttpClient and resumes by recursion. Since all state sits in fields, starting a second
 * download on one instance overwrites what the first thread reads.
 */
package com.drarorel.android.nlc.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownloadUtility {
	/**
	 * Read buffer for the chunked path, and the largest Range asked for per request when mStep is
	 * set.
	 */
	public static final int BUF_SIZE = 4096;
	private static final String TAG = "DownloadUtility";
	/**
	 * Values placed in arg1. DOWN_POSITION is sent after every buffer written, so a handler
	 * receives many per download.
	 */
	public static final int DOWN_ERROR = 0;
	public static final int DOWN_START = 1;		// 下载开始或继续下载。参数：DownloadUtility对象
	public static final int DOWN_POSITION = 2;
	public static final int DOWN_COMPLETE = 3;

	
	private static final int DOWNLOAD_TO_STREAM = 1;
	private static final int DOWNLOAD_TO_FILE = 2;
	private static final int DOWNLOAD_TO_FILE2 = 3;
	
	/**
	 * A value of 0 means the total is unknown; it is then set once to start plus the response's
	 * content length. For example, resuming at 3000 with a 7000-byte body gives 10000.
	 */
	private long mContentLength = 0;		// 下载文件的长度
	private long mDownLoadFilePosition = 0;	// 当前下载文件的位置
	private long mStart = 0;
	/**
	 * When true, each chunked request is capped at BUF_SIZE bytes; otherwise one request asks for
	 * the whole remaining range.
	 */
	private boolean mStep = false;
	private byte[] mStream = null;
	private boolean mAppend = false;
	/**
	 * A value of 1 selects the chunked OkHttp path, which needs mLength to hold a decimal byte
	 * count. It is parsed with Long.parseLong outside any try block.
	 */
	private int mEpub = 0;
	private String mLength = "";

	private DownloadThread mThread = null;	// 当前下载的线程
	private Handler mHandlerBack;			// 将自身消息反馈给给handler
	private int WHAT_BACK;					// 回调消息号

	private int mDownloadTo;				// 保存下载内容到文件？或者是流
	String mUrl;
	String mFileName;
	private Object mDataItem;				// 下载对象的属性
	
	/**
	 * whatBack becomes msg.what on every message. A null handler makes sendMsg send nothing.
	 */
	public DownloadUtility(Handler mainHandler, int whatBack) {
		mHandlerBack = mainHandler;
		WHAT_BACK = whatBack;
	}
	
	public byte[] getDownloadStream() {
		return mStream;
	}
	
	public Object getDataItem() {
		return mDataItem;
	}
	
	/*下载完成后，数据可通过getDownloadStream获取*/
	public DownloadThread downloadToStream(String url) {
		mUrl = url;
		mDownloadTo = DOWNLOAD_TO_STREAM; 
		mThread = new DownloadThread();
		mThread.start();
		return mThread;
	}
	
	/**
	 * The flag is checked only between reads, and the wait is at most 500 ms. The thread can
	 * therefore still be running, for example blocked in a request, when this returns.
	 */
	public void stopDownload() {
		if (mThread != null && mThread.isAlive()) {
			mThread.stopDownThread();
			try {
				mThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The other overloads never reset mEpub and mLength, so these values carry over to later
	 * downloads on the same instance.
	 */
	public DownloadThread downloadToFile(String url, String filename, String termFlag, boolean append, Object item,int epub,String  length) {
		mEpub =epub ;
		mLength =length; 
		mDataItem = item;
		return downloadToFile(url, filename, termFlag, append);
	}
	
	/**
	 * 下载数据到本地空间。
	 */
	public DownloadThread downloadToFile(String url, String filename, String termFlag, boolean append, Object item) {
		mDataItem = item;
		return downloadToFile(url, filename, termFlag, append);
	}
	
	public DownloadThread downloadToFile(String url, String path, String filename, boolean append) {
		if (filename == null || filename.isEmpty()) {
			int spos = url.lastIndexOf("/");
			filename = url.substring(spos+1);
		}
		mFileName = filename;
		mUrl = url;
		mDownloadTo = DOWNLOAD_TO_FILE;
		mAppend = append;
		if (path != null) {			//本地保存地址
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mFileName = new File(path, filename).getAbsolutePath();
		}
		mThread = new DownloadThread();
		mThread.start();
		return mThread;
	}
	
	public class DownloadThread extends Thread {
		private boolean mStop = false;
		
		public void stopDownThread() {
			this.mStop = true;
		}
		
		/**
		 * 这个函数能够下载文件中断后继续下载
		 * @param tolock 是否在完成或出错时发送消息
		 * @param status	完成时候的状态
		 * @return	true完成
		 */
		private boolean downloadToStream2(OutputStream out, long start, boolean tolock, Integer status) {
			// Only epub downloads use chunked requests over a known total length. All others go
			// through downloadToStream from the given start offset.
			if (1 != mEpub) {
				return downloadToStream(out, start, tolock, status);
			}
			
			// One builder is reused for every chunk, so the old Range header is removed before the
			// new one is added.
			OkHttpClient client = new OkHttpClient();
			Request.Builder builder = new Request.Builder();

			
			byte[] buf = new byte[BUF_SIZE];	//每次读取的标准块大小，因为网络传输的原因，很有可能达不到这么大
			long eingang = 0;

			mDownLoadFilePosition = start;		//下载的流位置，已经完成的临时文件流位置
			long totalLength = Long.parseLong(mLength);
			// A start past the total counts as finished without any message. A start equal to the
			// total skips the loop and reaches the final completion.
			if (mDownLoadFilePosition > totalLength) {
				return true;
			}
			LogSuperUtil.i(TAG, "mLength = " + mLength);

			sendMsg(DOWN_START, 0);
			// With 10000 bytes and mStep set, the requests are bytes=0-4095, then 4096-8191, then
			// 8192-9999. Because the position advances by the bytes actually read, a short
			// response just leads to another request for the rest.
			while (mDownLoadFilePosition < totalLength) {
				eingang = totalLength - mDownLoadFilePosition;
				if (mStep && BUF_SIZE < eingang) {
					eingang = BUF_SIZE;
				}
				builder.removeHeader("Range");
				if (1 == mEpub) {
					builder.addHeader("Range", "bytes=" + mDownLoadFilePosition + "-" +
								(mDownLoadFilePosition + eingang - 1));
				}

				Request request = builder.url(mUrl).build();

				try {
					Response response = client.newCall(request).execute();
					
					int sCode = response.code();
					LogSuperUtil.i(TAG, "code = " + sCode);
					if (sCode == HttpURLConnection.HTTP_OK || sCode == HttpURLConnection.HTTP_PARTIAL) {

						// 如果收到StatusCode，一般是网络数据取回。
						if (!TextUtils.isEmpty(response.header("StatusCodeEx"))) {
							// Returning false makes run report DOWN_ERROR, with the response body
							// left in mStream for the handler to read.
							mStream = response.body().bytes();
							status = DOWNLOAD_TO_STREAM;
							return false;
						}
						if (mContentLength == 0) {	//动态获取
							mContentLength =start + response.body().contentLength();
						}
						LogSuperUtil.i(TAG, "mContentLength = " + mContentLength);
						int ncount = 0;
						InputStream in = response.body().byteStream();
						// mStop is checked only after a read returns, so a stalled read delays
						// stopping.
						while ((ncount = in.read(buf)) != -1) {
							if (mStop) {
								status = DOWN_COMPLETE;
								LogSuperUtil.i(TAG, "stop");
								return false;
							}
							out.write(buf, 0, ncount);
							mDownLoadFilePosition += ncount;
							sendMsg(DOWN_POSITION, 0);
						}
						if (tolock) {
							sendMsg(DOWN_COMPLETE, 0);
						}
					} else if (sCode == 416) {
						if (tolock) {
							sendMsg(DOWN_COMPLETE, 0);
						}
						return true;
					} else {
						// 服务器如果出现异常，也是有内容的。所以将结果保存到内存
						if (sCode == 500) {
							mStream = response.body().bytes();
							if (tolock) {
								sendMsg(DOWN_ERROR, 1);
							}
							return false;
						}
						if (tolock) {
							sendMsg(DOWN_ERROR, 0);
						}
						return false;
					}

				} catch (IOException e) {
					e.printStackTrace();
					if (tolock) {
						sendMsg(DOWN_ERROR, 0);
					}
					return false;
				}
			}
			
			if (tolock) {
				sendMsg(DOWN_COMPLETE, 0);
			}
			return true;
		}
		/**
		 * 下载到输出流，未下载完整时按Range断点续传
		 * @param out			目标输出
		 * @param start			开始位置
		 * @param tolock		是否在完成或出错时发送消息
		 */
		private boolean downloadToStream(OutputStream out, long start, boolean tolock, Integer status) {
			// A start of 0 sends no Range header. With a known length, start 2048 and length 10000
			// give "bytes=2048-9999"; with an unknown length the header is "bytes=2048-".
			try {

				URI fileUrl = new URI(mUrl);
				Log.d(TAG, fileUrl.toString());

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(fileUrl);	

				if (start != 0) {
					if (mContentLength != 0) {
						request.addHeader("Range", String.format("bytes=%d-%d", start,
								mContentLength - 1));
					} else {
						request.addHeader("Range", String.format("bytes=%d-", start));
					}
				}
				if (1 == mEpub) {
					request.addHeader("Accept-Range", "bytes=" + start + "-" +
						mLength);
					LogSuperUtil.i(TAG, "mLength = " + mLength);
				}
				HttpResponse resp = client.execute(request);

				int sCode = resp.getStatusLine().getStatusCode();
				Log.d(TAG, "code="+sCode);

				if (sCode == HttpURLConnection.HTTP_OK || sCode == HttpURLConnection.HTTP_PARTIAL) {
					// 如果收到StatusCode，一般是网络数据取回。
					if (resp.getFirstHeader("StatusCodeEx") != null) {
						mStream = EntityUtils.toByteArray(resp.getEntity());
						status = DOWNLOAD_TO_STREAM;
						return false;
					}
					if (mContentLength == 0) {	//动态获取
						mContentLength = start+resp.getEntity().getContentLength();
					}
					LogSuperUtil.i(TAG, "mContentLength = " + mContentLength);
					InputStream in = resp.getEntity().getContent();
					int numread;
					byte[] buf = new byte[1024];
					// The position restarts at start on every call, including the resume calls
					// below.
					mDownLoadFilePosition = start;
					sendMsg(DOWN_START, 0);
					while ((numread = in.read(buf)) != -1) {
						if (mStop) {
							status = DOWN_COMPLETE;
							LogSuperUtil.i(TAG, "stop");
							return false;
						}
						out.write(buf, 0, numread);
						LogSuperUtil.i(TAG, "numread = " + numread + " mDownLoadFilePosition = " + mDownLoadFilePosition);
						mDownLoadFilePosition += numread;
						sendMsg(DOWN_POSITION, 0);
					}
					LogSuperUtil.i(TAG, "while end");
					// 未下载完整时断点续传
					if (mContentLength > 0 && mDownLoadFilePosition < mContentLength) {
						// Each resume is a new request and a deeper call. If 10000 bytes are
						// expected and the stream ends at 6000, the next request asks for
						// bytes=6000-9999.
						return downloadToStream(out, mDownLoadFilePosition, tolock, 2);
					} 
					if (tolock) {
						sendMsg(DOWN_COMPLETE, 0);
					}
					return true;
				} else if (sCode == 416) {
					if (tolock) {
						sendMsg(DOWN_COMPLETE, 0);
					}
					return true;
				} else {
					// 服务器如果出现异常，也是有内容的。所以将结果保存到内存
					if (sCode == 500) {
						mStream = EntityUtils.toByteArray(resp.getEntity());
						if (tolock) {
							sendMsg(DOWN_ERROR, 1);
						}
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogSuperUtil.i(TAG, "yi chang");
				if (tolock) {
					sendMsg(DOWN_ERROR, 0);
				}
			}
			return false;
		}
		
		@Override
		public void run() {
			Integer status = new Integer(0);
			if (mDownloadTo == DOWNLOAD_TO_STREAM) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// On success the collected bytes go into mStream. A failure is reported with arg2
				// set to 1.
				if (downloadToStream2(out, mStart, false, status)) {
					mStream = out.toByteArray();
					sendMsg(DOWN_COMPLETE, 0);
				} else {
					sendMsg(DOWN_ERROR, 1);
				}
			} else if (mDownloadTo == DOWNLOAD_TO_FILE) {
				File file = new File(mFileName);
				int start = 0;
				// When appending, the existing file length is the resume offset, so bytes already
				// on disk are not fetched again. Without mAppend the file is truncated and the
				// download starts at 0.
				if (file.exists() && mAppend) {
					start = (int) file.length();
				}
				try {
					FileOutputStream out = new FileOutputStream(file, mAppend);
					boolean rc = downloadToStream2(out, start, false, status);
					
					// The stream is closed before reporting, so the file is fully written when the
					// handler receives DOWN_COMPLETE.
					out.close();
					if (rc) {
						sendMsg(DOWN_COMPLETE, 0);
					} else {
						sendMsg(DOWN_ERROR, status);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sendMsg(DOWN_ERROR, 1);
				} catch (IOException e) {
					e.printStackTrace();
					sendMsg(DOWN_ERROR, 1);
				}
			}
		}
	} 
	

	public long getContentLength() {
		return mContentLength;
	}
	
	/**
	 * Setting the total before starting makes the first resume Range bounded and skips the length
	 * calculation from the response.
	 */
	public void setContentLength(long length) {
		mContentLength = length;
	}	
	
	/**
	 * Returns a byte position, not a percentage. Percent is getDownLoadProcess() * 100 /
	 * getContentLength().
	 */
	public long getDownLoadProcess(){
		return mDownLoadFilePosition;
	}
	
	public String getFilePath() {
		return mFileName;
	}
	
	/**
	 * Sending this object as obj lets one handler serve several DownloadUtility instances and
	 * query the one that reported.
	 */
	private void sendMsg(int msgId, int status) {
		if (mHandlerBack != null) {
			Message msg = mHandlerBack.obtainMessage();
			msg.what = WHAT_BACK;
			msg.arg1 = msgId;
			msg.arg2 = status;
			msg.obj = this;
			mHandlerBack.sendMessage(msg);
		}
	}
	
	/**
	 * Reads the whole mUrl response into memory through URLConnection, with a 15 s connect timeout
	 * and a 20 s read timeout. Every message it sends has arg2 set to 1, and a stop returns
	 * without sending any message.
	 */
	public class DownThread1 extends Thread {
		private boolean mStop = false;
		public void stopDownThread() {
			this.mStop = true;
		}
		/**
		 * Handler中不能调用含有此内容的代码。
		 */
		public void run() {
			InputStream bin;
			try {
				String urlstr = URLEncodeEx(mUrl);
				Log.d("URL", urlstr);
				URL url = new URL(urlstr);
				URLConnection con = url.openConnection();
				con.setConnectTimeout(15000);
				con.setReadTimeout(20000);
				con.connect();
				bin = con.getInputStream();
				
				if (bin == null) {
					sendMsg(DOWN_ERROR, 1);
					throw new RuntimeException("无法获取文件");
				}

				int numread;
				byte[] buf = new byte[1024];
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				sendMsg(DOWN_START, 1);
				while ((numread = bin.read(buf)) != -1) {
					if (mStop) {
						Log.d("downthread", "stop");
						return;
					}
					out.write(buf, 0, numread);
				}
				bin.close();
				mStream = out.toByteArray();
				sendMsg(DOWN_COMPLETE, 1);
			} catch (MalformedURLException e) {
				sendMsg(DOWN_ERROR, 1);
				e.printStackTrace();
			} catch (Exception e) {
				sendMsg(DOWN_ERROR, 1);
				e.printStackTrace(); 
			}
		}
	}

	public static String URLEncodeEx(String urlstr) {
		try {
			URL url = new URL(urlstr);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), 
					url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();
			return url.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
