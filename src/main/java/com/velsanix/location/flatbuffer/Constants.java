/*
 * Package-private FlatBuffers byte sizes: file identifier 4, int 4, short 2.
 */
package com.velsanix.location.flatbuffer;

public class Constants {
  static final int FILE_IDENTIFIER_LENGTH = 4;
  static final int SIZEOF_INT = 4;
  static final int SIZEOF_SHORT = 2;
}
