/*
 * Data access layer for the app's SQLite database, working through one DBHelper. It covers four
 * tables: user_mag_table (offline items with download state and read progress for a main file and
 * a second "tuwen" file), user_folder_table (folders that items point to by folderId),
 * history_search_table (recent searches per type) and localstore_table (saved entries per user). A
 * shared instance comes from getInstance, and getNewInstance closes the old helper before building
 * a new one. Each method asks the helper for a readable or writable database on every call and
 * runs raw SQL or query/update/delete. Rows are mapped by column position into beans, and most
 * item reads fill in a default file path when the stored one is empty.
 */
package com.bratevel.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bratevel.common.download.FileDownManager;
import com.bratevel.phone.bean.FolderBean;
import com.bratevel.phone.bean.HistorySearchBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.TempOfflineMagBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.Log;
import com.bratevel.phone.util.PinyinUtil;
import com.bratevel.phone.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one DBHelper per instance and one shared instance in a static field. Every data method
 * dereferences dbHelper, so once closeDB has nulled it the instance can no longer be used and has
 * to be replaced, which is what getNewInstance does.
 */
public class DBHanlderDao {

	/**
	 * Created in the constructor and set to null only by closeDB. Methods open the database
	 * through it on each call rather than holding a SQLiteDatabase reference.
	 */
	private DBHelper dbHelper;
	/**
	 * Shared instance returned by getInstance and replaced by getNewInstance.
	 */
	private static DBHanlderDao dao;
	/**
	 * Read only by getFolderBeans, which passes it to PreferencesUtil to get the default folder's
	 * rank.
	 */
	private Context context;

	/**
	 * Created lazily on the first call. The Context of that first call is the one kept, and later
	 * calls ignore their argument.
	 */
	public static DBHanlderDao getInstance(Context context) {
		if (dao == null) {
			dao = new DBHanlderDao(context);
		}
		return dao;
	}
	/**
	 * The previous instance's helper is closed and nulled before the new instance takes its place,
	 * so any code still holding the old reference then has a null dbHelper.
	 */
	public static DBHanlderDao getNewInstance(Context context) {
		if(dao!=null){
			dao.closeDB();
		}
		dao= new DBHanlderDao(context);
		return dao;
	}

	/**
	 * Calling getWritableDatabase here opens the database once at construction time. The helper is
	 * then closed, and later methods reopen it on demand through their own getReadableDatabase or
	 * getWritableDatabase calls.
	 */
	private DBHanlderDao(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
		dbHelper.getWritableDatabase();
		dbHelper.close();
	}
	/** 关闭DB */
	private void closeDB() {
		// Errors while closing are only printed. The helper is nulled either way, so the instance
		// cannot be reused after this call.
		try {
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper = null;
	}

	/**
	 * sortType selects the order: 0 keeps table order, 1 puts the newest createDate first, 2 puts
	 * the most recent readtime first, and any other value sorts by first_letter ascending, the
	 * value saved from the title at insert. All four selects share one column list, so the
	 * positional getters below apply to every branch.
	 */
	public  List<OfflineMagSubBean> getAllOffmagzineLists(int sortType) {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery(sortType==0? "select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead ,issue, file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table"
				:sortType==1?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table order by createDate DESC"
				:sortType==2?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table order by readtime DESC"
				:"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table order by first_letter ASC",null);
		// Fields are read by index. Index 7 (createDate) is not copied into the bean, and each
		// getter index must match the select list if columns are added or moved.
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setIssue(cursor.getString(10));
			bean.setFile_tuwen(cursor.getString(11));
			bean.setFileSize_tuwen(cursor.getLong(12));
			bean.setXtype_tuwen(cursor.getString(13));
			bean.setState_tuwen(cursor.getInt(14));
			bean.setFileType(cursor.getInt(15));
			bean.setReadProgress_tuwen(cursor.getInt(16));
			// An empty stored path is replaced by one built from fileId. When fileType is 1 the
			// magazine path is used, and for any other value the book path is used. For example,
			// fileType 2 with a null path gets ConstantUtil.getBookFileNamePath(fileId).
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			// When twRead is 1, the second file's path is derived from fileId with a "tw" prefix.
			// For example, fileId "123" gives getArtcleFileNamePath("tw123"). When twRead is not
			// 1, the path stays unset.
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			lists.add(bean);
		}
		// Close failures are only printed, so the list built so far is still returned.
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return lists;
	}
	/**
	 * Uses the same four orderings and the same column mapping as getAllOffmagzineLists, limited
	 * to one folderId. Folder 0 holds the items of the built-in folder, because deleteFolderById
	 * and deleteMultipleFolder move items there.
	 */
	public  List<OfflineMagSubBean> getOffmagzineLists(int folderId,int sortType) {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		// The int folderId is bound as its decimal string, for example 5 becomes "5".
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery(sortType==0?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead ,issue, file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table where folderId=?"
				:sortType==1?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table where folderId=? order by createDate DESC"
				:sortType==2?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table where folderId=? order by readtime DESC"
				:"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue,  file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen,fileType,readProgress_tuwen from user_mag_table where folderId=? order by first_letter ASC",new String[]{folderId+""});
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setIssue(cursor.getString(10));
			bean.setFile_tuwen(cursor.getString(11));
			bean.setFileSize_tuwen(cursor.getLong(12));
			bean.setXtype_tuwen(cursor.getString(13));
			bean.setState_tuwen(cursor.getInt(14));
			bean.setFileType(cursor.getInt(15));
			bean.setReadProgress_tuwen(cursor.getInt(16));
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			lists.add(bean);
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return lists;
	}
	/**
	 * The keyword is wrapped in % so it matches anywhere in the title. A % or _ inside the keyword
	 * also acts as a LIKE wildcard. This select has fileType last, so index 15 here is
	 * readProgress_tuwen.
	 */
	public  List<OfflineMagSubBean> getOffmagzineLists(String keyword) {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		// Matches are returned newest createDate first.
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue , file_tuwen, filesize_tuwen, xtype_tuwen ,state_tuwen, readProgress_tuwen,fileType from user_mag_table where title like ? order by createDate DESC",new String[]{"%"+keyword+"%"});
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setIssue(cursor.getString(10));
			bean.setFile_tuwen(cursor.getString(11));
			bean.setFileSize_tuwen(cursor.getLong(12));
			bean.setXtype_tuwen(cursor.getString(13));
			bean.setState_tuwen(cursor.getInt(14));
			bean.setReadProgress_tuwen(cursor.getInt(15));
			bean.setFileType(cursor.getInt(16));
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			lists.add(bean);
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return lists;
	}

	/**
	 * state only picks the order: 0 sorts by readtime, and any other value sorts by createDate.
	 * Both variants are limited to the given superId. This select has no fileType column, so
	 * fileType keeps the bean's default, and the stored path is returned as is with no fallback or
	 * second-file path.
	 */
	public  List<OfflineMagSubBean> getOffmagzineLists(int state,String superId) {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery(state==0?"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead ,issue , file_tuwen, filesize_tuwen, xtype_tuwen, state_tuwen, readProgress_tuwen from user_mag_table where superId=?  order by readtime DESC"
				:"select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue , file_tuwen, filesize_tuwen, xtype_tuwen , state_tuwen, readProgress_tuwen from user_mag_table where superId=?  order by createDate DESC",new String[]{superId});
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setIssue(cursor.getString(10));
			bean.setFile_tuwen(cursor.getString(11));
			bean.setFileSize_tuwen(cursor.getLong(12));
			bean.setXtype_tuwen(cursor.getString(13));
			bean.setState_tuwen(cursor.getInt(14));
			bean.setReadProgress_tuwen(cursor.getInt(15));
			lists.add(bean);
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return lists;
	}


	/**
	 * Returns rows that still need work: rows whose main state is not 2, or rows with twRead 1
	 * whose state_tuwen is not 2. For example, state 2, twRead 1 and state_tuwen 1 is included,
	 * while state 2 with twRead 0 is left out.
	 */
	public  List<OfflineMagSubBean> getOffmagzineLists_download_ing() {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead,issue, file_tuwen, filesize_tuwen, xtype_tuwen, state_tuwen, readProgress_tuwen,fileType  from user_mag_table where state!=? or (state_tuwen!=? and twRead=?) order by createDate DESC",new String[]{"2","2","1"});
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setIssue(cursor.getString(10));
			bean.setFile_tuwen(cursor.getString(11));
			bean.setFileSize_tuwen(cursor.getLong(12));
			bean.setXtype_tuwen(cursor.getString(13));
			bean.setState_tuwen(cursor.getInt(14));
			bean.setReadProgress_tuwen(cursor.getInt(15));
			bean.setFileType(cursor.getInt(16));
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			lists.add(bean);
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return lists;
	}
	/**
	 * Builds the list together with a count per superId. Only the first finished row of each
	 * superId is listed; because of createDate DESC, that is the newest one. Unfinished rows are
	 * all listed. The map and the list are returned together in a TempOfflineMagBean.
	 */
	public  TempOfflineMagBean getOffmagzineLists() {
		TempOfflineMagBean magBean=new TempOfflineMagBean();
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead , superId ,issue , file_tuwen, filesize_tuwen, xtype_tuwen,state_tuwen, readProgress_tuwen,fileType from user_mag_table order by createDate DESC",null);
		Map<String,Integer> maps=new HashMap<String,Integer>();
		// Reused for each finished row. The value is taken from the map, or starts at 0 for a
		// superId seen for the first time.
		Integer num=0;
		while(cursor.moveToNext()){
			OfflineMagSubBean bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			// superId sits at index 10 here, so every later index is one higher than in the other
			// list queries.
			bean.setSuperId(cursor.getString(10));
			bean.setIssue(cursor.getString(11));
			bean.setFile_tuwen(cursor.getString(12));
			bean.setFileSize_tuwen(cursor.getLong(13));
			bean.setXtype_tuwen(cursor.getString(14));
			bean.setState_tuwen(cursor.getInt(15));
			bean.setReadProgress_tuwen(cursor.getInt(16));
			bean.setFileType(cursor.getInt(17));
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			// 已下载完成的同系列期刊只保留第一条，并统计数量
			if((bean.getState()==FileDownManager.DOWN_OVER&&bean.getTwRead()==0)||(bean.getState()==FileDownManager.DOWN_OVER&&bean.getTwRead()==1&&bean.getState_tuwen()==FileDownManager.DOWN_OVER)){
				// A null from the map marks the first finished row for this superId. num restarts
				// at 0 so that the put below stores 1. For example, three finished rows with
				// superId "s1" give one list entry and a map entry "s1"=3.
				num=maps.get(bean.getSuperId());
				if(num==null){
					num=0;
					lists.add(bean);
				}else{
					Log.debug("same...data");
				}
				num=num+1;
				maps.put(bean.getSuperId(), num);
				// Skips the unconditional add below, so later finished rows of the same superId
				// are only counted.
				continue;
			}
			lists.add(bean);
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		magBean.maps=maps;
		magBean.offLists=lists;
		return magBean;
	}

	/**
	 * Like getOffmagzineLists_download_ing, but rows with state -1 are excluded as well, and so
	 * are rows whose state_tuwen is -1. The column list lacks createDate and readProgress, so
	 * twRead is at index 7 and readProgress stays unset. Any Exception or Error is swallowed, and
	 * whatever was collected is returned.
	 */
	public  List<OfflineMagSubBean> getDownLoadOffmagLists() {
		List<OfflineMagSubBean> lists = new ArrayList<OfflineMagSubBean>();
		try{
			Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId,thumbnailURL,state,url,path ,title,fileSize,twRead,issue , file_tuwen, filesize_tuwen, xtype_tuwen ,state_tuwen, readProgress_tuwen,fileType from user_mag_table where (state!=? and state!=?) or (state_tuwen!=? and state_tuwen!=? and twRead=?) order by createDate DESC",new String[]{"2","-1","2","-1","1"});
			while(cursor.moveToNext()){
				OfflineMagSubBean bean=new OfflineMagSubBean();
				bean.setFileId(cursor.getString(0));
				bean.setThumbnailURL(cursor.getString(1));
				bean.setState(cursor.getInt(2));
				bean.setUrl(cursor.getString(3));
				bean.setPath(cursor.getString(4));
				bean.setTitle(cursor.getString(5));
				bean.setFileSize(cursor.getLong(6));
				bean.setTwRead(cursor.getInt(7));
				bean.setIssue(cursor.getString(8));
				bean.setFile_tuwen(cursor.getString(9));
				bean.setFileSize_tuwen(cursor.getLong(10));
				bean.setXtype_tuwen(cursor.getString(11));
				bean.setState_tuwen(cursor.getInt(12));
				bean.setReadProgress_tuwen(cursor.getInt(13));
				bean.setFileType(cursor.getInt(14));
				if(TextUtils.isEmpty(bean.getPath())){
					bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
				}
				if(bean.getTwRead()==1){
					bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
				}
				lists.add(bean);
			}
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){

		}
		return lists;
	}
	/**
	 * Fills only state and state_tuwen from the first row matching the id. Returns null when there
	 * is no such row or when reading fails; all other fields keep bean defaults.
	 */
	public OfflineMagSubBean findOfflineMagSubBean(String id){
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select state , state_tuwen from user_mag_table where fileId=?",new String[]{id});
		OfflineMagSubBean bean=null;
		try{
			if(cursor.moveToNext()){
				bean=new OfflineMagSubBean();
				bean.setState(cursor.getInt(0));
				bean.setState_tuwen(cursor.getInt(1));
			}
			if(cursor!=null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bean;
	}

	/**
	 * Only the row count is used: at least one row with this fileId gives true, and none gives
	 * false.
	 */
	public boolean findOfflineMagSubBeanById(String fileId){
		boolean flag=true;
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId from user_mag_table where fileId=?",new String[]{fileId});
		int num=cursor.getCount();
		if(cursor!=null)try{
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(num<=0){
			flag=false;
		}
		return flag;
	}
	//查找数据库该期刊是否有下载任务,没有时返回-1，有任务时返回数据库中下载状态字段state的值
	public int findOfflineMagDownStateById(String fileId){
		// -1 stands for "no row", so a stored state of -1 gives the same result as having no task.
		int state=-1;
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select state from user_mag_table where fileId=?",new String[]{fileId});
		if(cursor==null)
			return -1;
		int num=cursor.getCount();
		if(num==0){
			if(cursor!=null)cursor.close();
			return -1;
		}
		if(cursor.moveToNext()){
			state=cursor.getInt(0);
		}
		if(cursor!=null)cursor.close();
		return state;
	}

	/**
	 * Returns the first row for fileId, or null if there is none. This select has no issue column,
	 * so from index 10 on the positions differ from the list queries, and issue stays unset.
	 */
	public OfflineMagSubBean getOffmagzineById(String fileId) {
		Cursor cursor=	dbHelper.getReadableDatabase().rawQuery("select fileId,thumbnailURL,state,url,path ,title,fileSize , createDate, readProgress ,twRead , file_tuwen, filesize_tuwen, xtype_tuwen ,state_tuwen, readProgress_tuwen,fileType  from user_mag_table where fileId=?",new String[]{fileId});
		OfflineMagSubBean bean =null;
		while(cursor.moveToNext()){
			bean=new OfflineMagSubBean();
			bean.setFileId(cursor.getString(0));
			bean.setThumbnailURL(cursor.getString(1));
			bean.setState(cursor.getInt(2));
			bean.setUrl(cursor.getString(3));
			bean.setPath(cursor.getString(4));
			bean.setTitle(cursor.getString(5));
			bean.setFileSize(cursor.getLong(6));
			bean.setReadProgress(cursor.getInt(8));
			bean.setTwRead(cursor.getInt(9));
			bean.setFile_tuwen(cursor.getString(10));
			bean.setFileSize_tuwen(cursor.getLong(11));
			bean.setXtype_tuwen(cursor.getString(12));
			bean.setState_tuwen(cursor.getInt(13));
			bean.setReadProgress_tuwen(cursor.getInt(14));
			bean.setFileType(cursor.getInt(15));
			if(TextUtils.isEmpty(bean.getPath())){
				bean.setPath(bean.getFileType()==1?ConstantUtil.getMagFileNamePath(bean.getFileId()):ConstantUtil.getBookFileNamePath(bean.getFileId()));
			}
			if(bean.getTwRead()==1){
				bean.setPath_tuwen(ConstantUtil.getArtcleFileNamePath("tw"+bean.getFileId()));
			}
			// Stops after one row, so only one bean is built even if the fileId appears more than
			// once.
			break;
		}
		if(cursor!=null)
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return bean;
	}

	/**
	 * Inserts one row. readProgress and readtime are not written. first_letter is computed from
	 * the title through PinyinUtil and is what the first_letter orderings sort on. No check for an
	 * existing fileId is made here.
	 */
	public void saveOfflineMagSubBean(OfflineMagSubBean bean){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into user_mag_table(fileId,thumbnailURL,url,path,title,  issue,createDate,fileSize,folderId,state,  fileType,twRead,superId, file_tuwen, filesize_tuwen,   xtype_tuwen, state_tuwen, readProgress_tuwen,first_letter) values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)",new Object[]{bean.getFileId(),bean.getThumbnailURL(),bean.getUrl(),bean.getPath(),bean.getTitle(),bean.getIssue(),bean.getCreateDate(),bean.getFileSize(),bean.getFolderId(),bean.getState(),bean.getFileType(),bean.getTwRead(),bean.getSuperId(),bean.getFile_tuwen(),bean.getFileSize_tuwen(),bean.getXtype_tuwen(),bean.getState_tuwen(),bean.getReadProgress_tuwen(),PinyinUtil.getFirstLetter(bean.getTitle())});
	}

	/**
	 * Inserts each bean with the same columns and values as the single-bean overload. The loop
	 * uses no explicit transaction.
	 */
	public void saveOfflineMagSubBean(List<OfflineMagSubBean> beans){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for(OfflineMagSubBean bean:beans){
			db.execSQL("insert into user_mag_table(fileId,thumbnailURL,url,path,title,  issue,createDate,fileSize,folderId,state,  fileType,twRead,superId, file_tuwen, filesize_tuwen,   xtype_tuwen, state_tuwen, readProgress_tuwen,first_letter) values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)",new Object[]{bean.getFileId(),bean.getThumbnailURL(),bean.getUrl(),bean.getPath(),bean.getTitle(),bean.getIssue(),bean.getCreateDate(),bean.getFileSize(),bean.getFolderId(),bean.getState(),bean.getFileType(),bean.getTwRead(),bean.getSuperId(),bean.getFile_tuwen(),bean.getFileSize_tuwen(),bean.getXtype_tuwen(),bean.getState_tuwen(),bean.getReadProgress_tuwen(),PinyinUtil.getFirstLetter(bean.getTitle())});

		}
	}
	/**
	 * tw_pdf true writes state_tuwen and false writes state. Every row with the fileId is updated,
	 * and the number of rows changed is only logged.
	 */
	public void updateOfflineMagSubeanById(String fileId,int state,boolean tw_pdf){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		if(tw_pdf){
			values.put("state_tuwen", state);
		}else{
			values.put("state", state);
		}
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("updateOfflineMagSubeanById: "+i);
	}

	/**
	 * Always writes the main state column, the same as calling the three-argument form with tw_pdf
	 * false.
	 */
	@Deprecated
	public void updateOfflineMagSubeanById(String fileId,int state){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("state", state);
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("updateOfflineMagSubeanById: "+i);
	}
	/**
	 * Stores readtime exactly as given. The readtime orderings in the list queries sort on this
	 * column.
	 */
	@Deprecated
	public void updateReadTime(String fileId,String readtime){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("readtime", readtime);
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("updateReadTime: "+i);
	}
	/**
	 * Writes readProgress unconditionally, unlike updateReadProgressTime, which only moves
	 * progress forward.
	 */
	@Deprecated
	public void updateReadProgress(String fileId,String readProgress){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("readProgress", readProgress);
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("readProgress: "+i);
	}
	/**
	 * 更新数据库下载记录阅读进度，只在新进度大于已有进度时更新
	 * @param fileId 期刊ID
	 * @param readProgress 阅读进度
	 * @param tw_pdf 文章/PDF标记
	 */
	public void updateReadProgressTime(String fileId,int readProgress,boolean tw_pdf){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Reads the current value of the column chosen by tw_pdf. If no row exists, lastProgress
		// stays 0.
		Cursor cursor=db.rawQuery(tw_pdf?"select  readProgress_tuwen  from user_mag_table where fileId=?":"select readProgress from user_mag_table where fileId=?",new String[]{fileId});
		int lastProgress=0;
		if(cursor!=null&&cursor.getCount()!=0&&cursor.moveToNext()){
			lastProgress=cursor.getInt(0);
		}
		// Only increases are written. With 40 stored, a new value of 30 or 40 returns here, while
		// 55 is saved. If no row exists, any positive value reaches the update, which then changes
		// nothing.
		if(readProgress<=lastProgress)
			return ;
		ContentValues values=new ContentValues();
		if(tw_pdf){
			values.put("readProgress_tuwen", readProgress);
		}else{
			values.put("readProgress", readProgress);
		}
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("updateReadTime: "+i);
	}
	/**
	 * 更新数据库下载记录阅读进度
	 * @param fileId 期刊ID
	 * @param readProgress 阅读进度
	 */
	@Deprecated
	public void updateReadProgressTime(String fileId,int readProgress){
		// Same forward-only rule as the tw_pdf overload, applied to readProgress only.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select readProgress from user_mag_table where fileId=?",new String[]{fileId});
		int lastProgress=0;
		if(cursor!=null&&cursor.getCount()!=0&&cursor.moveToNext()){
			lastProgress=cursor.getInt(0);
		}
		if(readProgress<=lastProgress)
			return ;
		ContentValues values=new ContentValues();
		values.put("readProgress", readProgress);
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{fileId});
		Log.debug("updateReadTime: "+i);
	}


	/**
	 * Sets rows whose state, or state_tuwen when tw_pdf is true, equals 1 or 3 to the given value.
	 * Rows in any other state keep it. For example, with state 0, rows at 1 and 3 become 0 and
	 * rows at 2 stay 2.
	 */
	public void updateAllOfflineMagSubean(int state,boolean tw_pdf){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		int i=0;
		if(tw_pdf){
			values.put("state_tuwen", state);
			i=db.update("user_mag_table", values, "state_tuwen=? or state_tuwen=?", new String[]{"1","3"});
		}else{
			values.put("state", state);
			i=db.update("user_mag_table", values, "state=? or state=?", new String[]{"1","3"});
		}
		Log.debug("updateOfflineMagSubeanById: "+i);
	}


	/**
	 * flag true updates the second file's name and size, and false updates url and fileSize.
	 * twRead is written in both cases, so it has to be correct on the bean either way.
	 */
	public void updateOfflineMagSubBean(OfflineMagSubBean bean,boolean flag){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		if(flag){
			values.put("file_tuwen", bean.getFile_tuwen());
			values.put("filesize_tuwen", bean.getFileSize_tuwen());
		}else{
			values.put("url", bean.getUrl());
			values.put("fileSize", bean.getFileSize());
		}
		values.put("twRead", bean.getTwRead());
		db.update("user_mag_table", values, "fileId=?", new String[]{bean.getFileId()});
	}

	/**
	 * Empties user_mag_table. Folders in user_folder_table are left as they are.
	 */
	public void deleteAllOfflineMagSubBeans(){
		int i=dbHelper.getWritableDatabase().delete("user_mag_table", null, null);
		Log.debug("deleteAllOfflineMagSubBeans:  "+i);
	}

	/**
	 * All deletes run in one transaction, which is marked successful only after every id has been
	 * processed.
	 */
	public void deleteMultipleOfflineMagSubBean(List<String> ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for(String id:ids){
				int i=db.delete("user_mag_table", "fileId=?", new String[]{id});
				Log.debug("deleteMultipleOfflineMagSubBean:  "+i);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void deleteOfflineMagSubBeanById(String fileId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int i=db.delete("user_mag_table", "fileId=?", new String[]{fileId});
		Log.debug("delete...flag:"+i);
	}
	/**
	 * Moves every listed item to folderId inside one transaction. An id that matches no row
	 * updates nothing.
	 */
	public void updateMultipleOfflineMagSubBean(int folderId,List<String> ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for(String id:ids){
				ContentValues values=new ContentValues();
				values.put("folderId", folderId);
				int i=db.update("user_mag_table", values, "fileId=?", new String[]{""+id});
				Log.debug("updateMultipleOfflineMagSubBean:  "+i);			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Moves one item to folderId, which is bound as a string.
	 */
	public void updateOfflineMagSubBeanById(int folderId,String fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("folderId", folderId);
		int i=db.update("user_mag_table", values, "fileId=?", new String[]{""+fileId});
		Log.debug("delete...flag:"+i);
	}

	/**
	 * Folders are returned newest createDate first. Unlike getFolderBeans, this reads no rank,
	 * adds no built-in folder, and leaves paths and num unset.
	 */
	public List<FolderBean> getTFolderBeans() {
		List<FolderBean> fbs=new ArrayList<FolderBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor= db.rawQuery("select _id,content,name,createDate,parentId from user_folder_table order by createDate DESC",null);
			while(cursor.moveToNext()){
				FolderBean bean=new FolderBean();
				bean.set_id(cursor.getInt(0));
				bean.setContent(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setParentId(cursor.getInt(4));
				fbs.add(bean);
			}
			if(cursor!=null)cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fbs;
	}

	/**
	 * Inserts a folder row from the bean's content, name, createDate, parentId and rank.
	 */
	public void saveFolderBean(FolderBean bean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into user_folder_table (content,name,createDate,parentId,rank) values (?,?,?,?,?)",new Object[]{bean.getContent(),bean.getName(),bean.getCreateDate(),bean.getParentId(),bean.getRank()});
	}

	/**
	 * Rank is stored per folder row. The built-in folder 0 has no row, and getFolderBeans takes
	 * its rank from preferences.
	 */
	public void updateFolderRank(int id,int rank) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("rank", rank);
		int i=db.update("user_folder_table", values, "_id=?", new String[]{""+id});
		Log.debug("updateFolder... "+i);
	}

	public void updateFolderName(int id,String name) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("name", name);
		int i=db.update("user_folder_table", values, "_id=?", new String[]{""+id});
		Log.debug("updateFolder... "+i);
	}

	/**
	 * Items in the folder are first moved to folder 0 so they remain visible in the built-in
	 * folder. The folder row is then deleted.
	 */
	public void deleteFolderById(int fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int i=0;
		ContentValues values=new ContentValues();
		values.put("folderId", 0);
		i=db.update("user_mag_table", values, "folderId=?", new String[]{""+fileId});
		Log.debug("updateOfflineMagSubeanById: "+i);
		i=db.delete("user_folder_table", "_id=?", new String[]{""+fileId});
		Log.debug("delete: "+i);
	}
	/**
	 * Items are moved to folder 0 only when bean.getNum() is above 0, so num must be filled in
	 * (getFolderBeans does this). If it is not, items keep the deleted folder's id. Folder rows
	 * are deleted regardless of num.
	 */
	public void deleteMultipleFolder(List<FolderBean> fileIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for(FolderBean bean:fileIds){
				if(bean.getNum()>0){
					ContentValues values=new ContentValues();
					values.put("folderId", 0);
					int i=db.update("user_mag_table", values, "folderId=?", new String[]{""+bean.get_id()});
					Log.debug("updateOfflineMagSubeanById: "+i);		
				}
				Log.debug("fb:"+bean.get_id()+"==>"+bean.getName());
				int i=db.delete("user_folder_table", "_id=?", new String[]{""+bean.get_id()});
				Log.debug("updateMultipleOfflineMagSubBean:  "+i);		
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like deleteMultipleFolder, but the items themselves are deleted instead of being moved,
	 * again only when getNum() is above 0.
	 */
	public void deleteMultipleFolderMag(List<FolderBean> fileIds) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for(FolderBean bean:fileIds){

				if(bean.getNum()>0){
					ContentValues values=new ContentValues();
					values.put("folderId", bean.get_id());
					db.delete("user_mag_table", "folderId=?", new String[]{""+bean.get_id()});
				}
				Log.debug("fb:"+bean.get_id()+"==>"+bean.getName());
				int i=db.delete("user_folder_table", "_id=?", new String[]{""+bean.get_id()});
				Log.debug("updateMultipleOfflineMagSubBean:  "+i);		
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the built-in folder (_id 0, with its rank from preferences) first, followed by
	 * stored folders newest first. Each folder carries its items' thumbnails and an item count.
	 */
	public List<FolderBean> getFolderBeans() {
		List<FolderBean> fbs=new ArrayList<FolderBean>();
		FolderBean fb=new FolderBean();
		fb.set_id(0);
		fb.setRank(PreferencesUtil.getBookselfMorenRank(context));
		fb.setName("\u9ed8\u8ba4");
		fbs.add(fb);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor= db.rawQuery("select _id,content,name,createDate,parentId,rank from user_folder_table order by createDate DESC",null);
			while(cursor.moveToNext()){
				FolderBean bean=new FolderBean();
				bean.set_id(cursor.getInt(0));
				bean.setContent(cursor.getString(1));
				bean.setName(cursor.getString(2));
				bean.setParentId(cursor.getInt(4));
				bean.setRank(cursor.getInt(5));
				fbs.add(bean);
			}
			// Runs after the folder loop and over the whole list, so the built-in folder 0 also
			// gets its items. Each folder costs one extra query.
			for(FolderBean bean:fbs){
				List<String> paths=getPaths(db, cursor, bean.get_id());
				bean.setPaths(paths);
				// num is the number of thumbnails found, and both deleteMultipleFolder and
				// deleteMultipleFolderMag rely on it.
				bean.setNum(paths.size());
			}
			if(cursor!=null)cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fbs;
	}

	/**
	 * Collects the thumbnailURL of each item in folder id, newest createDate first. Only column 1
	 * of the query is read.
	 */
	private List<String> getPaths(SQLiteDatabase db,Cursor cursor,int id) {
		Cursor cc= db.rawQuery("select fileId,thumbnailURL from user_mag_table where folderId=? order by createDate DESC",new String[]{""+id});
		List<String> shorts=new ArrayList<String>();
		while(cc.moveToNext()){
			String thumbnail=cc.getString(1);
			shorts.add(thumbnail);
		}
		return shorts;
	}
	/**
	 * Deleting by content first also means a repeated search comes back with its new createDate,
	 * which moves it to the top of getHistorySearch.
	 */
	public void saveHistorySearchBean(HistorySearchBean historySearchBean) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("history_search_table", "content=?", new String[]{historySearchBean.content});//先删除已存在的，保证搜索记录都是唯一的
		ContentValues values = new ContentValues();
		values.put("type", historySearchBean.type);
		values.put("content", historySearchBean.content);
		values.put("createDate", historySearchBean.createDate);
		db.insert("history_search_table", null, values);
		checkMaxDelete(historySearchBean.type);//最多不能存超过10条记录
	}

	/**
	 * When a type has more than 10 rows, the last row in createDate DESC order, the oldest, is
	 * deleted by its content. Since each save adds at most one row, removing one row per save
	 * brings the count back to 10. For example, an 11th save drops the oldest entry.
	 */
	private void checkMaxDelete(int type){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("history_search_table", null, "type=?", new String[]{""+type}, null, null, "createDate DESC");

		if(cursor.getCount()>10){

			cursor.moveToLast();
			db.delete("history_search_table", "content=?", new String[]{cursor.getString(cursor.getColumnIndex("content"))});
		}
		cursor.close();
	}

	/**
	 * Newest first. Columns are found by name, so the table's column order does not matter here.
	 */
	public List<HistorySearchBean>getHistorySearch(int type){

		List<HistorySearchBean>list = new ArrayList<HistorySearchBean>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("history_search_table", null, "type=?", new String[]{""+type}, null, null, "createDate DESC");
		while(cursor.moveToNext()){

			HistorySearchBean bean = new HistorySearchBean();
			bean._id = cursor.getInt((cursor.getColumnIndex("_id")));
			bean.type = cursor.getInt(cursor.getColumnIndex("type"));
			bean.content  = cursor.getString(cursor.getColumnIndex("content"));
			bean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
			list.add(bean);

		}
		cursor.close();

		return list;
	}
	/**
	 * Removes every history row of one type. Other types are kept.
	 */
	public void clearHistorySearch(int type){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("history_search_table", "type=?", new String[]{""+type});
	}

	/**
	 * Returns entries in descending _id order. Only the listed fields are filled; all others keep
	 * bean defaults.
	 */
	public List<InfoEntrySubBean> getStoreBeans(String userId) {
		List<InfoEntrySubBean> list=new ArrayList<InfoEntrySubBean>();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.query("localstore_table", null, "userId=?", new String[]{userId}, null, null, "_id DESC");
		while(cursor.moveToNext()){
			InfoEntrySubBean bean=new InfoEntrySubBean();
			bean.thumbnail_small=cursor.getString(cursor.getColumnIndex("thumbnail_small"));
			bean.title=cursor.getString(cursor.getColumnIndex("title"));
			bean.issueType=cursor.getString(cursor.getColumnIndex("issueType"));
			bean.pubDate=cursor.getString(cursor.getColumnIndex("pubDate"));
			bean.issue=cursor.getString(cursor.getColumnIndex("issue"));

			bean.magazineId=cursor.getString(cursor.getColumnIndex("magazineId"));
			bean.bookId=cursor.getString(cursor.getColumnIndex("bookId"));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/**
	 * isBook picks bookId or magazineId as the key, and only rows of the given user are removed.
	 */
	public void cancelStore(String userId,String id,boolean isBook){
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		db.delete("localstore_table",isBook?"bookId=?and userId=?":"magazineId=? and userId=?", new String[]{id,userId});
	}
	/**
	 * Inserts without looking for an existing entry. hasStore tells whether one already exists for
	 * the user and id.
	 */
	public void addLocalStore(String userId,InfoEntrySubBean bean){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("userId", userId);
		values.put("thumbnail_small",bean.thumbnail_small);
		values.put("title", bean.title);
		values.put("issueType", bean.issueType);
		values.put("pubDate", bean.pubDate);
		values.put("issue", bean.issue);
		values.put("bookId", bean.bookId);
		values.put("magazineId", bean.magazineId);
		db.insert("localstore_table", null, values);
	}
	/**
	 * True when any row matches both the id, in the column chosen by isBook, and the user.
	 */
	public boolean hasStore(String userId,String beanId,boolean isBook){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		String selection=isBook?"bookId=? and userId=?":"magazineId=? and userId=?";
		Cursor cursor=db.query("localstore_table", null, selection, new String[]{beanId,userId}, null, null, null);
		boolean result=cursor.getCount()>0;
		cursor.close();
		return result;
	}

	/**
	 * Inner non-static holder pairing a date string with a fileId.
	 */
	class TempData {
		public String date;
		public String fileId;
	}

}
