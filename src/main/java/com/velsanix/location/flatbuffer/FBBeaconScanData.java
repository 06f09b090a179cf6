/*
 * Reads and builds one beacon scan record as a FlatBuffers table holding time (long), count (int),
 * mac (string offset) and rssi (int). Absent fields read as 0, or as null for mac. The mac string
 * must be created in the builder before the object is started.
 */
package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FBBeaconScanData extends Table {
  public static FBBeaconScanData getRootAsBeaconScanData(ByteBuffer _bb) { return getRootAsBeaconScanData(_bb, new FBBeaconScanData()); }
  /**
   * Sets the buffer to little-endian, then adds the 4-byte root offset read at the current
   * position to that position. For example, position 0 with a stored 12 puts the table at 12.
   */
  public static FBBeaconScanData getRootAsBeaconScanData(ByteBuffer _bb, FBBeaconScanData obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBBeaconScanData __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * 测量时间
   */
  public long time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  /**
   * 采集次数
   */
  public int count() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * BSSID
   */
  public String mac() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer macAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
    /**
     * RSSI平均值
     */
    public int rssi() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * The order of the add calls does not change which slot each field lands in. Slot n is read at
   * vtable offset 4 + 2n, so rssi, in slot 3, is read at offset 10.
   */
  public static int createBeaconScanData(FlatBufferBuilder builder,
      long time,
      int count,
      int macOffset,
      int rssi) {
    builder.startObject(4);
    FBBeaconScanData.addTime(builder, time);
    FBBeaconScanData.addRssi(builder, rssi);
    FBBeaconScanData.addMac(builder, macOffset);
    FBBeaconScanData.addCount(builder, count);
    return FBBeaconScanData.endBeaconScanData(builder);
  }

  public static void startBeaconScanData(FlatBufferBuilder builder) { builder.startObject(4); }
  /**
   * With default 0, a zero value is normally left out of the buffer, and time() still reads it
   * back as 0.
   */
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0); }
  public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(1, count, 0); }
  public static void addMac(FlatBufferBuilder builder, int macOffset) { builder.addOffset(2, macOffset, 0); }
  public static void addRssi(FlatBufferBuilder builder, int rssi) { builder.addInt(3, rssi, 0); }
  public static int endBeaconScanData(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
