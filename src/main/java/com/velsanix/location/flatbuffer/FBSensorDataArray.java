/*
 * Builds and reads the SensorDataArray table. Samples are built first as SensorData tables, their
 * offsets are packed by createItemVector, and the result goes to createSensorDataArray before
 * finishSensorDataArrayBuffer. Readers start at getRootAsSensorDataArray and walk item(j) for j
 * below itemLength().
 */
package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table SensorDataArray: time, sensor type and a vector of SensorData, the message
 * that puts sensor samples into the localization engine.
 */
@SuppressWarnings("unused")
public final class FBSensorDataArray extends Table {
  public static FBSensorDataArray getRootAsSensorDataArray(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (new FBSensorDataArray().__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBSensorDataArray __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public long time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public int type() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Vector entries are 4-byte offsets, so entry j lies at the vector start plus j*4, and
   * __indirect follows it to its table; callers keep j below itemLength().
   */
  public FBSensorData item(int j) { int o = __offset(8); return o != 0 ? new FBSensorData().__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int itemLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public static int createSensorDataArray(FlatBufferBuilder builder, long time, int type, int itemOffset) {
    builder.startObject(3);
    builder.addLong(0, time, 0);
    // Fields are added out of slot order (0, 2, 1), but each field is recorded under its slot
    // index, so readers find them the same way.
    builder.addOffset(2, itemOffset, 0);
    builder.addInt(1, type, 0);
    return builder.endObject();
  }

  /**
   * The builder writes back to front, so adding offsets in reverse keeps data[0] as item 0.
   */
  public static int createItemVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void finishSensorDataArrayBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
