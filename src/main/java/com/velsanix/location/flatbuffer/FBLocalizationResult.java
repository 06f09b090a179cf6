/*
 * Reads and writes the 23-field FlatBuffers LocalizationResult table. getRootAsLocalizationResult
 * wraps a buffer whose root offset sits at its current position, and each accessor finds its field
 * through the vtable, giving 0, 0.0 or "" when absent. To write one, build the aux vector and
 * geofence string first, then call createLocalizationResult, then finishLocalizationResultBuffer.
 */
package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table LocalizationResult: the fix that the localization engine writes into a buffer
 * the caller has laid out (position, floor, heading, speed, accuracy, states, aux points,
 * geofence name).
 */
@SuppressWarnings("unused")
public final class FBLocalizationResult extends Table {
  /**
   * Forces little-endian order, as FlatBuffers data is, then adds the stored root offset to the
   * position to reach the table.
   */
  public static FBLocalizationResult getRootAsLocalizationResult(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (new FBLocalizationResult().__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Lets one instance be re-pointed at another table without allocating.
   */
  public FBLocalizationResult __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * The vtable slot is 4 + 2 × field index, so Time at 4 is field 0 and X at 6 is field 1,
   * matching addLong(0) and addDouble(1) below.
   */
  public long Time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public double X() { int o = __offset(6); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public double Y() { int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public float Z() { int o = __offset(10); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public byte LocationState() { int o = __offset(12); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int FloorId() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public byte EnvironmentState() { int o = __offset(16); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public float Heading() { int o = __offset(18); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float Velocity() { int o = __offset(20); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public short Accuracy() { int o = __offset(22); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public short Weight() { int o = __offset(24); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public short TriggerState() { int o = __offset(26); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public short Source() { int o = __offset(28); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public double RealX() { int o = __offset(30); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public double RealY() { int o = __offset(32); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public double TargetX() { int o = __offset(34); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  public double TargetY() { int o = __offset(36); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  /**
   * Written as a 2-byte field by addShort(17) and read back as a char.
   */
  public char FloorChanged() { int o = __offset(38); return o != 0 ? bb.getChar(o + bb_pos) : 0; }
  public short Error() { int o = __offset(40); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public double LastBleUpateTimeStamp() { int o = __offset(42); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }
  /**
   * Elements are 8 bytes apart from the vector start; j is expected below AuxPointArrayCount.
   */
  public double AuxPointArray(int j) { int o = __offset(44); return o != 0 ? bb.getDouble(__vector(o) + j * 8) : 0; }
  public int AuxPointArrayCount() { int o = __offset(44); return o != 0 ? __vector_len(o) : 0; }
  public char IsIndoor() { int o = __offset(46); return o != 0 ? bb.getChar(o + bb_pos) : 0; }
  /**
   * An absent name gives "" rather than null.
   */
  public String GeofenceName() { int o = __offset(48); return o != 0 ? __string(o + bb_pos) : ""; }

  public static int createLocalizationResult(FlatBufferBuilder builder, long time, double x, double y, float z,
      byte locationState, int floorId, byte environmentState, float heading, float velocity,
      short accuracy, short weight, short triggerState, short source,
      double realX, double realY, double targetX, double targetY,
      char floorChanged, short error, double lastBleUpateTimeStamp, int auxPointArrayOffset,
      char isIndoor, int geofenceNameOffset) {
    // Fields are added from 8-byte down to 1-byte sizes so the builder pads as little as possible;
    // add order does not change the slot each lands in. A value equal to its default is normally
    // left out, and readers then get the same 0.
    builder.startObject(23);
    builder.addDouble(19, lastBleUpateTimeStamp, 0.0);
    builder.addDouble(16, targetY, 0.0);
    builder.addDouble(15, targetX, 0.0);
    builder.addDouble(14, realY, 0.0);
    builder.addDouble(13, realX, 0.0);
    builder.addDouble(2, y, 0.0);
    builder.addDouble(1, x, 0.0);
    builder.addLong(0, time, 0);
    // These offsets must point at objects finished before startObject, as the builder cannot nest.
    builder.addOffset(22, geofenceNameOffset, 0);
    builder.addOffset(20, auxPointArrayOffset, 0);
    builder.addFloat(8, velocity, 0.0f);
    builder.addFloat(7, heading, 0.0f);
    builder.addInt(5, floorId, 0);
    builder.addFloat(3, z, 0.0f);
    builder.addShort(21, (short) isIndoor, 0);
    builder.addShort(18, error, 0);
    builder.addShort(17, (short) floorChanged, 0);
    builder.addShort(12, source, 0);
    builder.addShort(11, triggerState, 0);
    builder.addShort(10, weight, 0);
    builder.addShort(9, accuracy, 0);
    builder.addByte(6, environmentState, 0);
    builder.addByte(4, locationState, 0);
    return builder.endObject();
  }

  /**
   * Doubles are pushed last-first because the builder writes back to front, leaving data[0] first;
   * 8 is both element size and alignment.
   */
  public static int createAuxPointArrayVector(FlatBufferBuilder builder, double[] data) { builder.startVector(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]); return builder.endVector(); }
  /**
   * Writes the root offset that getRootAsLocalizationResult later reads.
   */
  public static void finishLocalizationResultBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
