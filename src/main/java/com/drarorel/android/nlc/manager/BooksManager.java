/*
 * Keeps an in-memory list of books, each a string-keyed map, and persists it as plist-style XML in
 * two files: one under the logged-in user's profile directory for entries flagged as user files,
 * and one under the local profile directory for the rest. initial loads both files into the list,
 * and saveBookList writes both back. Before writing, each existing file is moved aside as a
 * backup, which the readers restore when the main file is empty or missing. Static helpers read
 * fields from a single book map, resolve paths containing the $(ROOTDIR) placeholder, and locate
 * note directories. lock and unlock let callers defer additions made through addAllBooks.
 */
package com.drarorel.android.nlc.manager;

import android.util.Log;
import android.util.Xml;

import com.drarorel.android.nlc.data.ReadStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class BooksManager {
    private static final String TAG = "BooksManager";
    /**
     * Keys used in each book map and written as key elements in the saved XML; several share one
     * string, such as URL and CNKI_URL or FN and FILE_SIGN, so they address the same entry.
     */
    public static final String EPUB_DOWNLOAD_DATE = "epub_download_date";
    public static final String DOWNLOAD_DATE = "download_date";
    public static final String EPUBEXISTS = "epubexists";
    public static final String ACTION = "action";
    public static final String RECORD_TYPE = "record";
    public static final String NEWS_PATH = "path";
    public static final String NEWS_TITLE = "title";
    public static final String IS_FAVOURITES = "is_favourites";
    private static final String CAN_SYNC = "can_sync";
    /**
     * Values stored under DOWNLOAD_STATUS; the completion checks below test for DOWNLOAD_COMPLETE.
     */
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_COMPLETE = 2;
    public static final int DOWNLOAD_OTHER = 3;
    public static final String Url = "Url";
    public static final String Epub_Path = "epub_path";
    public static final String IS_LOCAL = "is_local";
    public static final String DOWNLOADRUNNING = "downloadrunrung";
    public static final String HAS_EPUB = "has_epub";
    public static final int FILE_LOCAL = 0;
    public static final int FILE_DOWNLOAD = 1;
    public static final int FILE_FAVORITY = 2;
    public static final int FILE_CLOUD = 3;
    public static final String READPROCESS = "readprocess";
    public static final String CREATOR = "creator";
    public static final String IS_USER_FILE = "IsUserFile";
    public static final String ISSURE = "issure";
    public static final String FILE_SIZE = "file_size";
    public static final String CAM = "cam";
    public static final String BLOCK_SIZE = "block_size";
    public static final String CUR_SIZE = "cur_size";
    public static final String EPUB_CUR_SIZE = "epub_cur_size";
    public static final String EPUB_FILE_SIZE = "epub_file_size";
    public static final String FILE_PWD = "file_pwd";
    public static final String FILE_VALIDITY = "file_validity";
    public static final String FILE_SIZE_COUNT = "FileSizeCount";
    public static final String FileID = "FileID";
    public static final String EPUB_URL = "EPubUrl";
    public static final String DOWNLOAD_STATUS = "DownloadStatus";
    public static final String EPUB_DOWNLOAD_STATUS = "epub_download_status";
    public static final String PATH = "Path";
    public static final String BOOKID = "bookid";
    public static final String STATUS = "status";
    public static final String URL = "url";
    public static final String BOOKPIC = "bookpic";
    public static final String BOOKNAME = "bookname";
    public static final String INSTANCE = "instance";
    public static final String SYNCTIME = "synctime";
    public static final String PAGECOUNT = "pagecount";
    public static final String NAME_PINYIN = "Name_PinYin";
    public static final String MAGAZINEID = "magazineid";
    public static final String BRANDID = "brandid";
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String AUDIO_LISTPATH = "audio_listpath";
    public static final String CNKI_URL = "url";
    public static final String FN = "fn";
    public static final String JOURNAL_SOURCE = "local";
    public static final String AUTHOR = "Author";
    public static final String FILE_SIGN = "fn";
    public static final String ID = "id";
    public static final String THUMBNAIL = "thumbnail";
    public static final String THUMBNAILSMALL = "thumbnailsmall";
    public static final String FILE_MD5 = "FileMD5";
    public static final String PROGRESSBAR_SHOW = "ProgressBar_show";
    public static final String BOOK_INFO_UPDATE = "BookInfoUpdate";
    public static final String READ_STATUS_UPDATE = "read_status_upadate";
    public static final String NAME = "Name";
    public static final String TITLE = "title";
    public static final String READ_DURATION = "fileTotalReadingTime";
    public static final String LATEST_READ_TIME = "LatestReadTime";
    public static final String OPEN_TIMES = "fileOpenTimes";
    public static final String READ_TIMES = "read_times";
    public static final String LAST_PAGE_MODE = "LastPageMode";
    public static final String LAST_READ_PAGE = "LastReadPage";

    public static final String TYPE = "type";
    public static final int NOTYPE = 0;
    public static final int BOOKTYPE = 1;
    public static final int PDFTYPE = 2;
    public static final int JONRNAL = 2;
    public static final int RECOUCE = 1;
    public static final int TUJITYPE = 3;
    public static final int AudioTYPE = 4;
    public static final int VEDIOTYPE = 5;
    public static final int NOT_DOWNLOAD = 0;
    public static final String AUDIO_PATH = "path";
    
    /**
     * When true, addBook sends new books to mTempBooks instead of mAllBooks until unlock merges
     * them back.
     */
    private boolean mIsLock = false;
    
    /**
     * Every loaded or added book; the save methods write from this list, and the lookups scan it
     * in order and return the first match.
     */
    private List<Map<String, Object>> mAllBooks = new ArrayList<Map<String, Object>>();
    /**
     * Books added through addAllBooks while locked, held until unlock appends them to mAllBooks.
     */
    private List<Map<String, Object>> mTempBooks = new ArrayList<Map<String, Object>>();
    /**
     * Set by initial; readUserBookList calls isLogin1 on it, so initial must run before that
     * method is called directly.
     */
    private MyCnkiAccount mAccount;

    public void initial(MyCnkiAccount account) {
        mAccount = account; 
        // Clearing first means a second call to initial reloads from disk instead of appending
        // duplicates; the user list is read before the local one, so user books come first.
        mAllBooks.clear();
        readUserBookList();
        readLocalBookList();
    }

    /**
     * Replaces the root directory with the $(ROOTDIR) placeholder that getPath and getEpubPath
     * expand back; for a root of /sdcard/app, /sdcard/app/books/a.pdf becomes
     * $(ROOTDIR)/books/a.pdf, while paths outside the root are returned as given.
     */
    public static String makeVariablePath(String full) {
        if (full.startsWith(UserData.getRootDir())) {
            return full.replace(UserData.getRootDir(), "$(ROOTDIR)");
        }
        return full;
    }

    /**
     * Returns the first book whose FileID equals fn ignoring case, or null; books without a FileID
     * are skipped.
     */
    public Map<String, Object> lookUpBookForFileSign(String fn) {
        for (int i = 0; i < mAllBooks.size(); i++) {
            Map<String, Object> map = mAllBooks.get(i);
            String fileSign = (String)map.get(FileID);
            if (fileSign != null) {
                if ( fileSign.compareToIgnoreCase(fn) == 0) {
                    return map;
                }
            }
            
        }
        return null;
    }
    
    /**
     * A book counts as complete when its record entry is the Integer 0 or when it has no FileID;
     * otherwise the download status and file check decide.
     */
    public static boolean isDownloadComplete(Map<String, Object> data) {
        Object record = data.get(RECORD_TYPE);
        if (record != null) {
            Integer notype = (Integer)record;
            if (notype.intValue() == 0) {
                return true;
            }
        }
        if (data.get(FileID) == null)
            return true;
        return isDownloadTypeComplete(data);
    }
    
    /**
     * Requires DOWNLOAD_STATUS to be 2 and the resolved Path to name an existing file; the status
     * is parsed from its string form, so both an Integer 2 and the string "2" pass, while a
     * non-numeric string throws NumberFormatException.
     */
    public static boolean isDownloadTypeComplete(Map<String, Object> data) {
        Object status = data.get(DOWNLOAD_STATUS);
        if (status == null) {
            return false;
        }
        
        int i = Integer.valueOf(status.toString()).intValue();
        if (i == DOWNLOAD_COMPLETE) {
            String path = BooksManager.getPath(data);
            if (path == null) {
                return false;
            }
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Skips a book already in mAllBooks, where any map with equal entries matches because HashMap
     * equality compares contents; mTempBooks is not checked, so a book added twice while locked is
     * queued twice.
     */
    public void addAllBooks(Map<String, Object> book) {
        if (findData(book, mAllBooks) != null) {
            return;
        }
        
        addBook(book);
    }
    
    /**
     * Shallow copy: the returned list can change without touching mAllBooks, but the book maps
     * inside are the same objects.
     */
    public List<Map<String, Object>> getBookDataClone() {
        List<Map<String, Object>> allBooks = (List<Map<String, Object>>)(((ArrayList<Map<String, Object>>)mAllBooks).clone());
        return allBooks;
    }
    
    /**
     * Compares each map's value under key by its string form, ignoring case; value must be
     * non-null because compareToIgnoreCase dereferences it.
     */
    public static Map<String, Object> findData(String key, String value, List<Map<String, Object>> data) {
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = data.get(i);
            Object obj = map.get(key);
            if (obj != null) {
                if ( obj.toString().compareToIgnoreCase(value) == 0) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Matches by map equality through indexOf and returns the argument itself, not the stored
     * element.
     */
    private Map<String, Object> findData(Map<String, Object> book, List<Map<String, Object>> data) {
        int index = data.indexOf(book);
        if (index >= 0)
            return book;
        return null;
    }
    
    /**
     * Writes the user list, then the local list; their boolean results are not passed on.
     */
    public void saveBookList() {
        saveUserBookList();
        saveLocalBookList();
    }
    
    public boolean saveUserBookList() {
        String str = MyCnkiAccount.getUserProfileDir();
        if (str == null) {
            return false;
        }
        File file = new File(str, "books.plist");
        File backup = new File(str, "books.bak.plist");
        // The previous file becomes books.bak.plist before the new one is written, so if a write
        // fails partway, the last good list survives as the backup that the reader restores when
        // books.plist is empty.
        if (backup.exists()) {
            backup.delete();
        }
        file.renameTo(backup);
        
        return saveBookList(file, new BookSaver() {

            @Override
            public boolean canSave(Map<String, Object> book) {
                // Only books flagged as user files go to the user profile file.
                return isUser(book);
            }
            
        });
    }
    
    public boolean saveLocalBookList() {
        String str = UserData.getProfileDir();
        File file = new File(str, "books.plist");
        File backup = new File(str, "books.bak.plist");
        if (backup.exists()) {
            backup.delete();
        }
        file.renameTo(backup);

        return saveBookList(file, new BookSaver() {

            @Override
            public boolean canSave(Map<String, Object> book) {
                // Every book not flagged as a user file, including one with no IsUserFile entry,
                // goes to the local file.
                return !isUser(book);
            }
            
        });
    }
    
    public static boolean isUser(Map<String, Object> book) {
        // A missing IsUserFile entry counts as false.
        Boolean user = (Boolean)book.get(IS_USER_FILE);
        if (user == null) {
            return false;
        }
        return user.booleanValue();
    }
    /**
     * 添加一条收藏记录
     * @param fileSign
     * @param url
     * @param author
     */
    public void addCollections(String fileSign, String url, String author) {
    	Map<String, Object> itemmap = new HashMap<String, Object>();
    	itemmap.put( BooksManager.IS_FAVOURITES, true);
    	itemmap.put( BooksManager.URL, url);
    	itemmap.put( BooksManager.FILE_SIGN, fileSign);
    	itemmap.put( BooksManager.AUTHOR, author);
    	// Added straight to mAllBooks, bypassing both the lock and the duplicate check that
    	// addAllBooks applies.
    	mAllBooks.add(itemmap);
    }
    
    public boolean saveBookList(File file, BookSaver book) {
        try {
            // Each book accepted by the BookSaver becomes a dict of key elements, each followed
            // directly by its value element.
            FileOutputStream stream = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();   
            serializer.setOutput(new OutputStreamWriter(stream));
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "plist");
            serializer.startTag("", "array");
            for (int i = 0; i < mAllBooks.size(); i++) {
                if (!book.canSave(mAllBooks.get(i)))
                    continue;
                serializer.startTag("", "dict");
                for (Map.Entry<String, Object> entry : mAllBooks.get(i).entrySet()) {
                    Object obj = entry.getValue();
                    // Null values are left out, so after a reload those keys are absent rather
                    // than mapped to null.
                    if (obj == null)
                        continue;
                    serializer.startTag("", "key");
                    serializer.text(entry.getKey());
                    serializer.endTag("", "key");

                    // The value's tag is its class's simple name in lower case, so Integer becomes
                    // integer and ReadStatus becomes readstatus, which readBookList maps back;
                    // values of other classes are written but ignored on reading, so they do not
                    // survive a reload.
                    String type = obj.getClass().getSimpleName().toLowerCase();
                    serializer.startTag("", type);
                    serializer.text(obj.toString());
                    serializer.endTag("", type);
                }
                serializer.endTag("", "dict");
            }
            serializer.endTag("", "array");
            serializer.endTag("", "plist");
            serializer.endDocument();
            // Any of the caught exceptions prints its trace and leads to the false return below.
            return true;
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public void lock() {
        mIsLock = true;
    }
    
    public void unlock() {
        mIsLock = false;
        // Deferred books are appended in arrival order, after any books that addCollections or
        // readBookList added directly during the lock.
        if (!mTempBooks.isEmpty()) {
            mAllBooks.addAll(mTempBooks);
            mTempBooks.clear();
        }
    }

    private void addBook(Map<String, Object> book) {
        if (mIsLock) {
           mTempBooks.add(book);
       } else {
           mAllBooks.add(book);
       }
    }
    
    public void readUserBookList() {
        // Nothing is read for a logged-out account.
        if (!mAccount.isLogin1()) {
            return;
        }
        
        String str = MyCnkiAccount.getUserProfileDir();
        if (str == null) {
            Log.d(TAG, "no user login (readUserBookList)");
            return;
        }
        
        // When the user directory is the local profile directory, the file is left to
        // readLocalBookList so that its books are not loaded twice.
        if (UserData.getProfileDir().equals(str)) {
            return;
        }

        File dir = new File(str);
        File file = new File(dir, "books.plist");
        File backup = new File(dir, "books.bak.plist");
        // File.length is 0 for a missing file as well as an empty one, so in both cases an
        // existing backup is renamed into place before reading.
        if (file.length() == 0 && backup.exists()) {
            backup.renameTo(file);
        }
        if (file.exists()) {
            readBookList(file);
        }
    }
    
    public void readLocalBookList() {
        String str = UserData.getProfileDir();
        File file = new File(str, "books.plist");
        File backup = new File(str, "books.bak.plist");
        if (file.length() == 0 && backup.exists()) {
            backup.renameTo(file);
        }
        if (file.exists()) {
            readBookList(file);
        }
    }
    
    /**
     * Appends and never replaces: each dict becomes a new map added straight to mAllBooks, so
     * reading the same file twice duplicates its books.
     */
    public void readBookList(File file) {
        if (file.exists()) {
            Log.d(TAG, file.getAbsolutePath() + " exists");
            DocumentBuilder b;
            try {
                b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = b.parse(file);
                Element root = doc.getDocumentElement();
                // Only the first array element's children are read.
                Node plist = root.getElementsByTagName("array").item(0);
                NodeList booklist = plist.getChildNodes();
                for (int i = 0; i < booklist.getLength(); i++) {
                    Node dict = booklist.item(i);
                    String nodename = dict.getNodeName();
                    if (nodename.equals("dict")) {
                        NodeList entrys = dict.getChildNodes();
                        Map<String, Object> book = new HashMap<String, Object>();
                        // Children are taken in pairs, a key at j and its value at j + 1; when the
                        // node at j is not a key, both it and the node after it are skipped.
                        for (int j = 0; j < entrys.getLength(); j = j + 2) {
                            Node k = entrys.item(j);
                            if (!k.getNodeName().equals("key")) {
                                continue;
                            }
                            Node v = entrys.item(j + 1);
                            String key = k.getTextContent();
                            String value = v.getTextContent();
                            String type = v.getNodeName();
                            // The value element's tag picks the Java type, mirroring the names
                            // saveBookList writes; an unknown tag drops the entry, and a malformed
                            // integer or long throws NumberFormatException.
                            if (type.equals("string")) {
                                book.put(key, value);
                            } else if (type.equals("integer")) {
                                book.put(key, Integer.parseInt(value));
                            } else if (type.equals("long")) {
                                book.put(key, Long.parseLong(value));
                            } else if (type.equals("boolean")) {
                                book.put(key, Boolean.valueOf(value));
                            } else if (type.equals("readstatus")) {
                                book.put(key, ReadStatus.fromString(value));
                            }
                        }
                        mAllBooks.add(book);
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        Log.d(TAG, file.getAbsolutePath() + "not exists");
    }
    
    /**
     * Expands the $(ROOTDIR) prefix written by makeVariablePath back to the current root; returns
     * null when the book has no Path, and other paths unchanged.
     */
    public static String getPath(Map<String, Object> book) {
        Object path = book.get(PATH);
        if (path == null) {
            return null;
        }
        String flpath = (String)path;
        if (flpath.startsWith("$(ROOTDIR)")) {
            flpath = flpath.replace("$(ROOTDIR)", UserData.getRootDir());
        }
        return flpath;
    }
    
    /**
     * True only when cam, block_size and file_pwd are all present; their values are not inspected.
     */
    public static boolean isCajTouch(Map<String, Object> book) {
        Integer cam = (Integer)book.get(CAM);
        Integer blocksz = (Integer)book.get(BLOCK_SIZE);
        String fpwd = (String)book.get(FILE_PWD);
        if (cam == null || blocksz == null || fpwd == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns FileSizeCount, or 0 when it is absent; getFileSizeforDownload reads the same key in
     * the same way.
     */
    public static int getFileSize(Map<String, Object> book) {
        Integer size = (Integer) book.get(FILE_SIZE_COUNT);
        if (size == null) {
            return 0;
        }
        return size.intValue();
    }
    
    public static int getFileSizeforDownload(Map<String, Object> book) {
        Integer size = (Integer) book.get(FILE_SIZE_COUNT);
        if (size == null) {
            return 0;
        }
        return size.intValue();
    }
    
    /**
     * Prefers FileID, falls back to FileMD5, and returns null when neither is set; the note
     * helpers below pick their folder name by the same rule.
     */
    public static String getMD5(Map<String, Object> book) {
        String result = null;
        Object id = book.get(FileID);
        if (id != null) {
            result = id.toString();
        }else {
            String  md5 = (String) book.get(FILE_MD5);
            if (md5 != null) {
                result = md5.toString();
            }else {
                result = null;
            }
        }
        
        return result;
        
        
    }
    
    public static String getNotePath(Map<String, Object> map) {
        String noteid = null;
        Object id = map.get(FileID);
        if (id != null) {
            noteid = id.toString();
        } else {
            String md5 = (String) map.get(FILE_MD5);
            if (md5 != null) {
                noteid = md5.toString();
            }else {
                return null;
            }
        }
        
        // The note folder is named by that id under the user profile directory; mkdir creates only
        // this last level, so the profile directory must already exist for it to be made.
        File notedir = new File(MyCnkiAccount.getUserProfileDir(), noteid);
        if (!notedir.exists()) {
            notedir.mkdir();
        }
        return notedir.getAbsolutePath();
    }
    
    public static File getNoteFile(Map<String, Object> map, boolean backup) {
        String noteid = null;
        Object id = map.get(FileID);
        if (id != null) {
            noteid = id.toString();
        } else {
            Object md5 = map.get(FILE_MD5);
            if (md5 != null) {
                noteid = md5.toString();
            }else {
                return null;
            }
        }

        MyCnkiAccount.getInstance();
        File notedir = new File(MyCnkiAccount.getUserProfileDir(), noteid);
        // Unlike getNotePath, mkdirs also creates any missing parent directories.
        notedir.mkdirs();
        
        File notefile = new File(notedir, "note.xml");
        // With backup set, an existing note.xml is moved to note.bak.xml, replacing any older
        // backup, so the caller can write a fresh note.xml.
        if (backup && notefile.exists()) {
            File bakfile = new File(notedir, "note.bak.xml");
            if (bakfile.exists()) {
                bakfile.delete();
            }
            notefile.renameTo(bakfile);
        }
        
        // The returned File is the note directory, not note.xml inside it.
        return notedir;
    }
    
    public static int getDownloadPercent(Map<String, Object> book) {
        Object size = book.get(FILE_SIZE_COUNT);
        if (size == null) {
            return 0;
        }
        Object cursize = book.get(CUR_SIZE);
        if (cursize == null) {
            return 0;
        }
        // Float division keeps the fraction: 512 of 2048 gives 0.25 × 100 = 25. A current size
        // above the total is clamped to 100, a zero total with a nonzero current gives infinity
        // and is also clamped, and 0 of 0 gives NaN, which the int cast turns into 0; CUR_SIZE
        // must be an Integer.
        float percent = (((float)((Integer)cursize).intValue() / Integer.valueOf(size.toString()).intValue()) * 100);
        if (percent > 100) {
            percent = 100;
        }
        return (int)percent;
    }
    
    public static boolean haveEpub(Map<String, Object> book) {
        boolean epub = false;
        Object url = book.get(EPUB_URL);
        // A missing entry and the literal string "null" both count as no URL.
        if (url == null || url.toString().equals("null")) {
            epub = false;
        } else {
            epub = true;
        }
        // 存在 has_epub 时以它为准,不再看 EPubUrl
        Object hasEpub = book.get(HAS_EPUB);
        if (hasEpub != null) {
            epub = (Boolean)hasEpub;
        }
        return epub;
    }
    
    public static boolean isEpubDownloadComplete(Map<String, Object> data) {
        Object status = data.get(DOWNLOAD_STATUS);
        if (status == null) {
            return false;
        }
        
        // Here the status is cast directly, so it must be stored as an Integer; the existence
        // check then uses the resolved epub_path instead of Path.
        int i = (Integer)status;
        if (i == DOWNLOAD_COMPLETE) {
            String path = getEpubPath(data);
            if (path == null) {
                return false;
            }
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        
        return false;
    }
    
    public static String getEpubPath(Map<String, Object> book) {
        Object path = book.get(Epub_Path);
        if (path == null) {
            return null;
        }
        String flpath = (String)path;
        // Same $(ROOTDIR) expansion as getPath, applied to epub_path.
        if (flpath.startsWith("$(ROOTDIR)")) {
            flpath = flpath.replace("$(ROOTDIR)", UserData.getRootDir());
        }
        return flpath;
    }
    
    public void removeDoc(Map<String, Object> book) {
        // Removes every book whose FileID matches the given book's, ignoring case, through the
        // iterator so that the list can shrink while it is walked; if the given book has no
        // FileID, nothing is removed.
        Iterator<Map<String, Object>> iterator = mAllBooks.iterator();
        while (iterator.hasNext()) {
            Object objA = book.get(FileID);
            Map<String, Object> BooksMap = iterator.next();
            Object objB = null;
            // Null entries in the list are passed over.
            if (BooksMap != null)  
                objB = BooksMap.get(FileID);
            if ( objA != null && objB != null && (objA.toString().equalsIgnoreCase(objB.toString())) ) {
                iterator.remove();
            }
        }

    }
    
    
    
    /**
     * Filter for saveBookList(File, BookSaver): books for which canSave returns false are left out
     * of that file.
     */
    public static interface BookSaver {
        public boolean canSave(Map<String, Object> book);
    }
    
}
