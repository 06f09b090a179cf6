/*
 * Loads the offline data bean for one magazine id on a background AsyncTask and reports the
 * pre-execute step, the result or a cancellation through an IHandlerOffineTask callback. In
 * doInBackground the LoadDataManager is asked first. If it returns null, the archive at the path
 * built from "tw" + magId goes through ZipFileHandler.decodeFile and is unzipped into its
 * directory, and the lookup is tried again, at most twice. Only the latest task is kept, and each
 * new load cancels the one before it.
 */
package com.bratevel.common.reader.offline;

import android.os.AsyncTask;
import android.util.Log;

import com.bratevel.common.handler.ZipFileHandler;
import com.bratevel.phone.bean.FristInfoSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.ConstantUtil;

public class HandlerOfflineTask {

	private AsyncTask<Void, Void, FristInfoSubBean> loadJxArticalBeanListTask;

	public void loadJxArticalList(final IHandlerOffineTask ihandler,
			final LoadDataManager lManager, final String magId) {
		// Cancel any earlier load first, so that one instance never has two loads running and the
		// field always refers to the task started below.
		cancelLoadJxArticalBeanListTask();
		loadJxArticalBeanListTask = new AsyncTask<Void, Void, FristInfoSubBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (ihandler != null) {
					ihandler.handlerPreExecute();
				}
			}

			@Override
			protected FristInfoSubBean doInBackground(Void... params) {
				FristInfoSubBean artcleFileBean = lManager
						.getOfflineMagazine(magId);
				// A null bean starts the extraction path. decodeFile runs before each unzip
				// attempt and once more after the last one, so it runs two or three times in all.
				if (artcleFileBean == null) {
					String filePath = ConstantUtil.getArtcleFileNamePath("tw" + magId);
					decodeFile(filePath);
					String dirFilePath =ConstantUtil. getArtcleFileZipDir("tw" + magId);
					boolean flag = ZipFileHandler.unZipAllFile(
							filePath, dirFilePath,magId) == 1;
					Log.e("msg", "flag..."+flag);
					artcleFileBean = lManager.getOfflineMagazine(magId);
					// Second and last attempt. If the bean is still null here, null is returned
					// and handed to handlerPostExecute.
					if (artcleFileBean == null) {
						decodeFile(filePath);
						flag = ZipFileHandler.unZipAllFile(
								filePath, dirFilePath,magId) == 1;
						Log.e("msg", "flag..."+flag);
						artcleFileBean = lManager.getOfflineMagazine(magId);
					}
					decodeFile(filePath);
				}
				return artcleFileBean;
			}

			@Override
			protected void onPostExecute(FristInfoSubBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					if (ihandler != null) {
						ihandler.handlerCancelled();
					}
					return;
				}
				// The result may be null when both unzip attempts fail to produce a bean, so
				// implementations must handle null.
				if (ihandler != null) {
					ihandler.handlerPostExecute(result);
				}
			}
		};
		loadJxArticalBeanListTask.execute();
	}

	/**
	 * cancel(true) may interrupt the background thread part-way through an unzip. The field is
	 * cleared whether or not a task existed.
	 */
	private void cancelLoadJxArticalBeanListTask() {
		if (loadJxArticalBeanListTask != null) {
			loadJxArticalBeanListTask.cancel(true);
		}
		loadJxArticalBeanListTask = null;
	}
	
	public void decodeFile(String filePath ){
		ZipFileHandler.decodeFile(filePath);
	}

	/**
	 * Callbacks for a load. All three are called on the UI thread, and the caller may pass a null
	 * handler, which skips every callback.
	 */
	public interface IHandlerOffineTask {
		public void handlerPreExecute();
		public void handlerPostExecute(FristInfoSubBean result);
		public void handlerCancelled();

	}

}
