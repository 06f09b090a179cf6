/*
 * Reads and writes the SensorData table. A reader wraps a position in a little-endian ByteBuffer
 * and finds fields through the vtable. A writer calls start, the add methods, then end on one
 * FlatBufferBuilder.
 */
package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table SensorData: one sensor sample (time, Vector3 value).
 */
@SuppressWarnings("unused")
public final class FBSensorData extends Table {
  /**
   * The root offset at the buffer's position is relative, so adding the position gives the table's
   * absolute start.
   */
  public static FBSensorData getRootAsSensorData(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (new FBSensorData().__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBSensorData __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public long time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  /**
   * The struct is stored inline, so there is no indirection; this returns null when the field is
   * absent.
   */
  public FBVector3 value() { int o = __offset(6); return o != 0 ? new FBVector3().__init(o + bb_pos, bb) : null; }

  public static void startSensorData(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0); }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { builder.addStruct(1, valueOffset, 0); }
  public static int endSensorData(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
