/*
 * Holds one beacon sighting: signal strength, the raw record text, an identifier string and two
 * numbers read as 4-digit hex. Constructors either slice the record at fixed offsets or take
 * values already parsed, and setters later overwrite fields without re-parsing the record.
 */
package com.velsanix.location.api;

public class DXBeaconDevice
{
  int mRssi = 0;

  String mScanRecord = "";

  String mUUID = "";

  String mFID = "";

  int mMajor = 0;

  int mMinor = 0;

  public long mTime = 0L;

  // Parses UUID, major and minor from the hex-encoded advertisement record.
  public DXBeaconDevice(String scanRecord, int rssi)
  {
    this.mRssi = rssi;
    this.mScanRecord = scanRecord;
    // The record must exceed 58 chars so the last slice (50 to 58) fits; otherwise the UUID stays
    // empty and major and minor stay 0. Example: "00FF" at 50 to 53 gives major 255, and non-hex
    // text there throws NumberFormatException.
    if ((scanRecord != null) && (scanRecord.length() > 58))
    {
      this.mUUID = scanRecord.substring(18, 50);
      this.mMajor = Integer.valueOf(scanRecord.substring(50, 54), 16).intValue();
      this.mMinor = Integer.valueOf(scanRecord.substring(54, 58), 16).intValue();
    }
  }

  public DXBeaconDevice(String fid, String scanRecord, int rssi)
  {
    this.mRssi = rssi;
    this.mScanRecord = scanRecord;
    this.mFID = fid;
    if ((scanRecord != null) && (scanRecord.length() >= 12))
    {
      // This form is short: 4 identifier chars, then two 4-char hex groups, so 12 chars are
      // needed.
      this.mUUID = this.mScanRecord.substring(0, 4);
      this.mMajor = Integer.valueOf(this.mScanRecord.substring(4, 8), 16).intValue();
      this.mMinor = Integer.valueOf(this.mScanRecord.substring(8, 12), 16).intValue();
    }
  }

  public DXBeaconDevice(String scanRecord, String uuid, int major, int minor, int rssi)
  {
    this.mRssi = rssi;
    this.mScanRecord = scanRecord;
    this.mUUID = uuid;
    this.mMajor = major;
    this.mMinor = minor;
  }

  public int getMajor()
  {
    return this.mMajor;
  }

  public int getMinor()
  {
    return this.mMinor;
  }

  public int getRssi()
  {
    return this.mRssi;
  }

  public String getScanRecord()
  {
    return this.mScanRecord;
  }

  public String getUUID()
  {
    return this.mUUID;
  }

  public void setMajor(int major)
  {
    this.mMajor = major;
  }

  public void setMinor(int minor)
  {
    this.mMinor = minor;
  }

  public void setRssi(int rssi)
  {
    this.mRssi = rssi;
  }

  public void setScanRecord(String scanRecord)
  {
    this.mScanRecord = scanRecord;
  }

  public void setUUID(String uuid)
  {
    this.mUUID = uuid;
  }

  @Override
  public String toString()
  {
    // Gives one semicolon-separated line such as "abcd;1;2;-60" plus a newline.
    return this.mUUID + ";" + this.mMajor + ";" + this.mMinor + ";" + this.mRssi + "\n";
  }
}
