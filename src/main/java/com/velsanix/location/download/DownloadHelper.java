/*
 * Builds binary request packets. Each packet has an 8-byte big-endian header from writeHeader,
 * then a body that starts with the IMEI and product id, each after a one-byte length, then a
 * trailing XOR checksum byte. The header's last two bytes, first written with the message version,
 * are overwritten with the length before the checksum is taken. The result is trimmed from the
 * oversized buffer to the bytes actually written.
 */
package com.velsanix.location.download;

import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MacUtils;
import com.velsanix.location.utils.MapUtils;

import java.nio.ByteBuffer;

class DownloadHelper {

    /**
     * Message type is 1 when online and 257 otherwise. For example, a 15-byte IMEI and a 4-byte id
     * give a body of 1+15+1+4+4+1+4+4 = 34 bytes. The position is then 42, the length field holds
     * 35, and the checksum byte makes 43 bytes.
     */
    public static byte[] buildImeiPacket(String productId, boolean online, int seq) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        writeHeader(buffer, online ? (short) 1 : (short) 257, 1, (short) 0);
        byte[] imei = MapUtils.getImei().getBytes();
        buffer.put((byte) imei.length);
        buffer.put(imei);
        byte[] id = productId.getBytes();
        buffer.put((byte) id.length);
        buffer.put(id);
        buffer.putInt(seq);
        buffer.put((byte) 0);
        buffer.putInt(0);
        buffer.putInt(0);
        // length at offset 6: bytes after the 8-byte header, plus the trailing checksum byte
        buffer.putShort(6, (short) (buffer.position() - 8 + 1));
        buffer.put(xorChecksum(buffer));
        return MapUtils.copyOf(buffer.array(), buffer.position());
    }

    /**
     * Message type is 0 with the Wi-Fi address when online, and 256 with the Bluetooth address
     * otherwise. All scan IDs share one length byte taken from the first ID, so the scan list must
     * be non-empty and every ID is expected to have that length. Returns null when the packet
     * grows past 0x10000 bytes.
     */
    public static byte[] buildScanPacket(String id, boolean online, ScanData data) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 + data.size() * 60);
        int type = online ? 0 : 256;
        String address = online ? MapUtils.getWifiAddress() : MapUtils.getBluetoothAddress();
        writeHeader(buffer, (short) type, 1, (short) 0);
        byte[] imei = MapUtils.getImei().getBytes();
        buffer.put((byte) imei.length);
        buffer.put(imei);
        byte[] productId = id.getBytes();
        buffer.put((byte) productId.length);
        buffer.put(productId);
        buffer.putInt(65000);
        MacUtils.writeMac2Buffer(address, buffer);
        int count = 0;
        int count_pos = buffer.position();
        // entry count, overwritten below with the number actually written
        buffer.putInt(data.size());
        byte[] first  =data.scans_.get(0).mID.getBytes();
        buffer.put((byte)first.length);
        for (ScanPair pair : data.scans_) {
            count += 1;
            buffer.put(pair.mID.getBytes());
            buffer.put((byte)pair.mRSSI);
        }
        buffer.putInt(count_pos, count);
        buffer.putInt(0);
        buffer.putInt(0);
        if(buffer.position() > 0x00010000) {
            LogUtils.log("信令长度溢出，使用short类型保存，最多65536!, 当前长度" + buffer.position());
            return null;
        }
        buffer.putShort(6, (short) (buffer.position() - 8 + 1));
        buffer.put(xorChecksum(buffer));
        return MapUtils.copyOf(buffer.array(), buffer.position());
    }

    /**
     * XORs every byte from index 0 up to the current position, so it also covers the header and
     * the patched length field.
     */
    static byte xorChecksum(ByteBuffer buffer) {
        byte result = 0;
        for (int i = 0; i < buffer.position(); ++i) {
            result ^= buffer.get(i);
        }
        return result;
    }

    static void writeHeader(ByteBuffer buffer, short msgType, int fmtVer, short msgVer) {
        buffer.putShort(msgType);
        buffer.putInt(fmtVer);
        buffer.putShort(msgVer);
    }
}
