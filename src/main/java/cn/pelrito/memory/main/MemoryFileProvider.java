package cn.pelrito.memory.main;

import android.support.v4.content.FileProvider;

/**
 * This subclass gives the app a FileProvider class of its own to register in the manifest.
 */
public class MemoryFileProvider extends FileProvider {


}
