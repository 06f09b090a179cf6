/*
 * Logging helper that prefixes each message with the calling class, method and source location
 * read from the current stack trace. It prints to logcat when isOpen is set, and separately
 * appends to rotating text files when the tag is in tagList. File writes go through writeLog,
 * which resolves the directory and refreshes APP_FLAG. writeLog2File then picks a file via
 * getTargetFile and appends to it, adding a divider after five quiet minutes.
 */
package com.drarorel.android.nlc.utils;

import android.content.res.Resources;
import android.util.Log;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印错误日志工具类
 */
public class LogSuperUtil {

	/**
	 * Only messages with a tag listed here reach the log files; every other tag goes at most to
	 * logcat.
	 */
	@SuppressWarnings("serial")
	private static List<String> tagList = new ArrayList<String>() {
		{
			// 加入需要保存日志的tag 例如：
			add("suggestion");
		}
	};

	private static String APP_FLAG = "unknown";
	/**
	 * Nothing in this class sets this, so logcat output stays off, and the three-argument i and e
	 * do nothing at all, not even a file write.
	 */
	private static boolean isOpen = false;

	/**
	 * Read when the class is initialized, so the application instance has to exist before this
	 * class is first used.
	 */
	static Resources resources = CountryLibraryApplication.getInstance()
			.getResources();

	/**
	 * log
	 * 
	 * @param fatherClass
	 *            日志tag
	 * @param text
	 *            输出text
	 */
	public static void i(String fatherClass, String text) {
		// Index 3 skips getStackTrace's own frames and this method, so the tag names the code that
		// called i; any exception is swallowed.
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);

			String loglong = _current_caller_tag + "->" + text;
			if (isOpen) {
				// Only this variant prints through logLong, so long messages are split instead of
				// being cut off by logcat.
				logLong(fatherClass, loglong);

			}
			writeLog(fatherClass, _current_caller_tag + "->" + text);
		} catch (Exception e) {
		}
	}

	public static void z(String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);
			if (isOpen) {
				Log.i("zzhtest", _current_caller_tag + "->" + text);
			}
			writeLog("zzhtest", _current_caller_tag + "->" + text);
		} catch (Exception e) {
		}
	}

	public static void System_out(String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);
		} catch (Exception e) {
		}
	}

	public static void i(String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);
			if (isOpen) {
				Log.e("mellalix", _current_caller_tag + "->" + text);
			}
			writeLog("mellalix", _current_caller_tag + "->" + text);
		} catch (Exception e) {
		}
	}

	public static void e(String fatherClass, String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);
			if (isOpen) {
				Log.e(fatherClass, _current_caller_tag + "->" + text);
			}
			writeLog(fatherClass, _current_caller_tag + "->" + text);
		} catch (Exception e) {
		}
	}

	public static void d(String fatherClass, String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);
			if (isOpen) {
				Log.d(fatherClass, _current_caller_tag + "->" + text);
			}
			writeLog(fatherClass, _current_caller_tag + "->" + text);
		} catch (Exception e) {
		}
	}

	private static String generateTag(StackTraceElement caller) {
		String tag = "%s.%s%s";
		String callerClazzName = caller.getClassName();
		String callerMethodNameandcontextline = caller.toString().substring(
				caller.toString().lastIndexOf("("));
		tag = String.format(tag, callerClazzName, caller.getMethodName(),
				callerMethodNameandcontextline);
		return tag;
	}

	public static void v(String fatherClass, String text) {
		try {
			String _current_caller_tag = generateTag(Thread.currentThread()
					.getStackTrace()[3]);

			if (isOpen) {
				Log.v(fatherClass, _current_caller_tag + "->" + text);
			}
			writeLog(fatherClass, _current_caller_tag + "->" + text);
		} catch (Exception e) {

		}
	}

    /**
     * log
     *
     * @param fatherClass 日志tag
     * @param text        输出text
     */
    public static void i(String fatherClass, String text, int currentClassIndex) {
        // 可打印出当前代码所在的 类名+方法名+代码行数
        if (isOpen) {
            String _current_caller_tag = "";
            StackTraceElement callerTagIndex0 = Thread.currentThread()
                    .getStackTrace()[3];
            StackTraceElement callerTagIndex1 = Thread.currentThread()
                    .getStackTrace()[4];
            // Frame 4 is the caller's caller, and frame 5 is read only when the trace has at least
            // six entries, otherwise its slot stays empty; the output lists frames 4, 5 and 3
            // joined by " call ".
            if (Thread.currentThread().getStackTrace().length >= 6) {
                StackTraceElement callerTagIndex2 = Thread.currentThread()
                        .getStackTrace()[5];
                _current_caller_tag = generateTag(callerTagIndex2);
            }

            String callerTagIndex0Str = generateTag(callerTagIndex0);
            String callerTagIndex1Str = generateTag(callerTagIndex1);
            String callerTagIndex = callerTagIndex1Str + "\n call "
                    + _current_caller_tag + "\n call " + callerTagIndex0Str
                    + "->" + text;
            Log.i(fatherClass, callerTagIndex);
            writeLog(fatherClass, callerTagIndex);
        }
    }
    public static void e(String fatherClass, String text, int currentClassIndex) {
        // 可打印出当前代码所在的 类名+方法名+代码行数
        if (isOpen) {
            StackTraceElement callerTagIndex0 = Thread.currentThread()
                    .getStackTrace()[3];
            StackTraceElement callerTagIndex1 = Thread.currentThread()
                    .getStackTrace()[4];
            String callerTagIndex0Str = generateTag(callerTagIndex0);
            String callerTagIndex1Str = generateTag(callerTagIndex1);
            String callerTagIndex = callerTagIndex1Str + "\n" + callerTagIndex0Str
                    + "->" + text;
            Log.e(fatherClass, callerTagIndex);
            writeLog(fatherClass, callerTagIndex);
        }
    }

	private static void writeLog(String TAG, String message) {
		if (!tagList.contains(TAG)) {
			return;
		}
		// Must run before writeLog2File because it refreshes APP_FLAG, which getTargetFile uses to
		// name files.
		String fileDir = getLogDir();

		try {
			writeLog2File(fileDir, DateUtil.getCurrDayAsFormat1() + "->"
					+ message + "\n\n");
		} catch (Exception e) {
		}

	}

	public static String getLogDir() {
		APP_FLAG = resources.getString(R.string.app_name);

		// Gives FileUtil's root path, then crash, then the app name plus "_log".
		return FileUtil.getRootFilePath() + File.separator + "crash"
				+ File.separator + APP_FLAG + "_log";
	}

	private static boolean writeLog2File(String fileDir, String fileContent) {
		Log.e("writelog", "fileDir=" + fileDir + ",fileContent=" + fileContent);
		if (fileDir == null || fileContent == null || fileDir.length() < 1
				|| fileContent.length() < 1) {
			Log.e("writelog", "Invalid param. fileDir: " + fileDir
					+ ", fileContent: " + fileContent);
			return false;
		}

		try {
			File dirFile = new File(fileDir);
			if (!dirFile.exists()) {
				boolean tt = dirFile.mkdirs();
				if (!tt)
					return false;
			}
			Log.e("writelog", "to getTargetFile");
			File targetFile = getTargetFile(fileDir);// 获取最后的文件
			long currentTime = System.currentTimeMillis();
			// More than 300,000 ms since the stored last write prepends a divider of 90 dashes,
			// the five_min_divider string, then 100 dashes (190 dashes in total).
			if(currentTime-SPUtil.getInstance().getLong("logLastUpdateTime")>5*60*1000){
				String fiveMinDivider="";
				for(int i = 0;i<190;i++){
					if(i ==90){
						fiveMinDivider += resources.getString(R.string.five_min_divider);
					}
					fiveMinDivider += "-";
				}
				fileContent =fiveMinDivider+"\n\n\n"+fileContent;
			} 
			// Stored on every write, so the divider marks only gaps of over five minutes between
			// consecutive writes.
			SPUtil.getInstance().putLong("logLastUpdateTime", currentTime);
			
			// Append mode also creates a rotated slot file that does not exist yet; a null target
			// or any I/O failure makes this method return false.
			BufferedWriter bw = new BufferedWriter(new FileWriter(targetFile,
					true));
			bw.write(fileContent);
			bw.flush();
			bw.close();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private static String getTwoDigits(int number) {
		return number < 10 ? "0" + number : "" + number;
	}

	/**
	 * Picks the first of twenty files APP_FLAG_log_01.txt to _log_20.txt that is missing (creating
	 * it) or under 153,600 bytes. If all are full, it deletes 01, renames 02–20 down by one and
	 * returns a fresh 20.
	 */
	private static File getTargetFile(String parentPath) {
		// 查找第一个未写满的日志文件，全部写满则轮换
		File targetFile = null;
		int i = 0;
		String flagFileName = APP_FLAG + "_log_";
		try {
			for (i = 0; i < 20; i++) {
				File file = new File(parentPath, flagFileName
						+ getTwoDigits(i + 1) + ".txt");
				if (!file.exists()) {
					targetFile = file;
					file.createNewFile();
				} else if (file.length() >= 150 * 1024) {
					continue;
				}

				targetFile = file;
				break;
			}
			if (targetFile == null) {
				File missingFile = new File(parentPath, flagFileName
						+ getTwoDigits(1) + ".txt");
				missingFile.delete();
				for (i = 1; i < 20; i++) {
					renameFile(parentPath, flagFileName + getTwoDigits(i + 1)
							+ ".txt", flagFileName + getTwoDigits(i) + ".txt");
				}
				targetFile = new File(parentPath, flagFileName
						+ getTwoDigits(20) + ".txt");
			}
		} catch (Exception e) {
			// After an exception targetFile can still be null.
			ExcepUtil.handleRuntimeException(e);
		}

		return targetFile;
	}

	/**
	 * 重新命名文件名称
	 * 
	 * @param filePath
	 *            文件路径
	 * @param oldName
	 *            原名称
	 * @param newName
	 *            新名称
	 */
	public static void renameFile(String filePath, String oldName, String newName) {
		File from = new File(filePath, oldName);
		File to = new File(filePath, newName);
		// The destination is deleted first so the rename does not depend on how the platform
		// treats an existing target.
		if (to.exists()) {
			to.delete();
		}
		from.renameTo(to);
	}

	/**
	 * Splits msg into logcat lines of at most 3000 UTF-8 bytes, labelled "[i/page]". 7000 bytes
	 * gives page (7000+2999)/3000 = 3, but because chunks break on character boundaries, more
	 * chunks than page can appear.
	 */
	private static void logLong(String tag, String msg) {

		int MAX_LENGTH = 3000;
		try {
			byte[] msgbyte = msg.getBytes("UTF-8");
			if (msgbyte.length <= MAX_LENGTH) {
				Log.i(tag, msg);
				return;
			}

			int offset = 0;
			int page = (msgbyte.length + (MAX_LENGTH - 1)) / MAX_LENGTH;
			int i = 1;

			int msgLen = msg.length();
			while (offset < msgLen) {
				int chaIndex = offset;
				int bytes = 0;
				// The character that pushes the total past 3000 starts the next chunk.
				for (; chaIndex < msgLen; chaIndex++) {
					char ch = msg.charAt(chaIndex);
					byte[] chbyte = String.valueOf(ch).getBytes("UTF-8");
					bytes += chbyte.length;
					if (bytes > MAX_LENGTH)
						break;
				}
				// Forces at least one character per chunk so the loop always advances.
				chaIndex = (chaIndex == offset) ? offset + 1 : chaIndex;
				Log.i(tag, "[" + i++ + "/" + page + "]"
						+ msg.substring(offset, chaIndex));
				offset = chaIndex;
			}
		} catch (Exception e) {
			// If encoding fails, the whole message is logged once without splitting.
			Log.i(tag, msg);
		}
	}

	/**
	 * 这里实现分段打印日志到控制台
	 */
	public static void l(String tag, String message) {
		logLong(tag, message);
	}

	public static void zl(String text) {
		logLong("zzhtest", text);
	}
}
