package com.velsanix.location.flatbuffer;

import com.google.flatbuffers.*;

import java.nio.ByteBuffer;

/**
 * FlatBuffers struct Vector3 (x, y, z floats) of the sensor messages to the localization engine.
 */
@SuppressWarnings("unused")
public final class FBVector3 extends Struct {
  public FBVector3 __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public float x() { return bb.getFloat(bb_pos + 0); }
  public float y() { return bb.getFloat(bb_pos + 4); }
  public float z() { return bb.getFloat(bb_pos + 8); }

  public static int createVector3(FlatBufferBuilder builder, float x, float y, float z) {
    // Aligns to 4 bytes and reserves 12. The fields go in as z, y, x because the builder grows
    // backwards, which leaves x at offset 0, y at 4 and z at 8.
    builder.prep(4, 12);
    builder.putFloat(z);
    builder.putFloat(y);
    builder.putFloat(x);
    return builder.offset();
  }
}
