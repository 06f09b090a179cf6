package com.bratevel.pdfreadlib.view.mupdf;

import android.os.AsyncTask;

/**
 * A background task whose result comes back on the main thread, unless it was cancelled.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
