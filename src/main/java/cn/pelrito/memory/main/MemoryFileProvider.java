/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package cn.pelrito.memory.main;

import androidx.core.content.FileProvider;

public class MemoryFileProvider extends FileProvider {


}
