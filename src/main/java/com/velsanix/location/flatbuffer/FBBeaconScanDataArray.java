/*
 * Reads and builds a batch of beacon scan records as a FlatBuffers root table holding scan time
 * (long), a type int and a vector of FBBeaconScanData tables. Builders create each record, gather
 * their offsets with createItemVector, create this table, and then call
 * finishBeaconScanDataArrayBuffer. Readers start from getRootAsBeaconScanDataArray.
 */
package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FBBeaconScanDataArray extends Table {
  public static FBBeaconScanDataArray getRootAsBeaconScanDataArray(ByteBuffer _bb) { return getRootAsBeaconScanDataArray(_bb, new FBBeaconScanDataArray()); }
  /**
   * Switches the buffer to little-endian and locates the table at the current position plus the
   * root offset stored there.
   */
  public static FBBeaconScanDataArray getRootAsBeaconScanDataArray(ByteBuffer _bb, FBBeaconScanDataArray obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBBeaconScanDataArray __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * 扫描时间
   */
  public long time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  /**
   * 标记这包数据是清理之前的还是清理之后的
   */
  public int type() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public FBBeaconScanData item(int j) { return item(new FBBeaconScanData(), j); }
  /**
   * Element j sits at the vector start plus j*4 and holds a relative offset that __indirect
   * follows to the record. The index j is not checked, so callers keep it below itemLength().
   * Passing obj lets a loop reuse one instance.
   */
  public FBBeaconScanData item(FBBeaconScanData obj, int j) { int o = __offset(8); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int itemLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public static int createBeaconScanDataArray(FlatBufferBuilder builder,
      long time,
      int type,
      int itemOffset) {
    builder.startObject(3);
    FBBeaconScanDataArray.addTime(builder, time);
    FBBeaconScanDataArray.addItem(builder, itemOffset);
    FBBeaconScanDataArray.addType(builder, type);
    return FBBeaconScanDataArray.endBeaconScanDataArray(builder);
  }

  public static void startBeaconScanDataArray(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0); }
  public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(1, type, 0); }
  public static void addItem(FlatBufferBuilder builder, int itemOffset) { builder.addOffset(2, itemOffset, 0); }
  /**
   * Offsets are added from last to first because the builder writes back to front. For data {a, b,
   * c} it adds c, b, a, so item(0) reads a.
   */
  public static int createItemVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startItemVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endBeaconScanDataArray(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  /**
   * finish writes the root offset with no file identifier, which matches the root reader taking
   * the first int as that offset.
   */
  public static void finishBeaconScanDataArrayBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
