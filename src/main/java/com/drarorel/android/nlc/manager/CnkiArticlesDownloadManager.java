/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drarorel.android.nlc.manager;

public class CnkiArticlesDownloadManager {
}
