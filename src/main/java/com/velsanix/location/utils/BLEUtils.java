package com.velsanix.location.utils;

import android.bluetooth.BluetoothDevice;

import com.velsanix.location.entity.Beacon;

/**
 * Reads an iBeacon advertisement (Apple company id, type 0x02, length 0x15) out of a scan record.
 */
public class BLEUtils {

    /** The beacon of the scan record, or null when the record holds no iBeacon frame. */
    public static Beacon createFromScanDataCompress(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // A frame is 25 bytes: 4 header bytes, 16 of UUID, 2 of major, 2 of minor and 1 of tx
        // power. The bound keeps every read inside the array, and the first match wins.
        for (int i = 0; i + 25 <= scanRecord.length; i++) {
            if ((scanRecord[i] & 0xFF) == 0x4C && scanRecord[i + 1] == 0x00
                    && scanRecord[i + 2] == 0x02 && scanRecord[i + 3] == 0x15) {
                Beacon beacon = new Beacon();
                byte[] uuid = new byte[16];
                System.arraycopy(scanRecord, i + 4, uuid, 0, 16);
                beacon.uuid = ByteUtils.byteToHexStr(uuid);
                // Major and minor are big-endian, e.g. bytes 0x00 0xA1 give 161.
                beacon.major = ((scanRecord[i + 20] & 0xFF) << 8) | (scanRecord[i + 21] & 0xFF);
                beacon.minor = ((scanRecord[i + 22] & 0xFF) << 8) | (scanRecord[i + 23] & 0xFF);
                // tx power is a signed byte, e.g. 0xC5 gives -59.
                beacon.txPower = scanRecord[i + 24];
                beacon.rssi = rssi;
                beacon.mac = device == null ? "" : device.getAddress();
                // This is the time of parsing, not of reception.
                beacon.time = System.currentTimeMillis();
                return beacon;
            }
        }
        return null;
    }
}
