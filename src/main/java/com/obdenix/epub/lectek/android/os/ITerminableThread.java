package com.obdenix.epub.lectek.android.os;

/** A background task that can be told to stop: its result is then dropped. */
public interface ITerminableThread {

    void start();

    void cancel();

    boolean isCancel();
}
