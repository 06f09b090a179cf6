/*
 * View callback that receives the text returned by a read-record submission.
 */
package com.mellalix.readsdk.ui.reader.view;

/**
 * Des：用户每读即记
 */
public interface IReadRecordView {

    void loadReadRecord(String result);
}
