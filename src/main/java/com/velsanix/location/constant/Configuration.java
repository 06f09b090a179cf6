package com.velsanix.location.constant;

import android.content.Context;

/**
 * Settings of the fingerprint locating engine and its download: the data's SQLite path, the
 * locating mode and radio, the report interval, the download server and its segment size.
 * Made through Builder.
 */
public class Configuration {

    public enum LocationMode {AUTO, ONLINE, OFFLINE}

    public enum LocationProvider {BLE, WIFI, AUTO}

    /** How much of a building's fingerprints one request asks for. */
    public enum DownloadSegment {SMALL_SEGMENT, LARGE_SEGMENT}

    /** The fingerprint server's example host; the stand-in server answers it. */
    public static final String DEFAULT_SERVER = "https://location.example/LocatingService/";

    public Context context;
    public String mSqlitePath = "";
    public LocationMode mLocationMode = LocationMode.AUTO;
    public LocationProvider mLocationProvider = LocationProvider.AUTO;
    public DownloadSegment mDownloadSegment = DownloadSegment.LARGE_SEGMENT;
    /** Shortest time between two reported positions, ms. */
    public long mReportInterval = 1000;
    /** Share of a building's MACs (percent) that must be downloaded before locating. */
    public float mDownloadPercentageBeforeLocating = 80;
    /** A recorded scan file to locate from instead of live scans; empty for live. */
    public String mSimulateFile = "";
    public String mServerAdd = DEFAULT_SERVER;

    /**
     * Only the path, mode and provider come from the Builder; every other field keeps its default.
     */
    Configuration(Builder builder) {
        context = builder.context;
        mSqlitePath = builder.sqlitePath;
        mLocationMode = builder.mode;
        mLocationProvider = builder.provider;
    }

    public String getServerAdd() {
        return mServerAdd;
    }

    /** Where the fingerprint requests are posted. */
    public String getUrl() {
        // The path is appended as is, so mServerAdd has to end with a slash, as the default does.
        return mServerAdd + "fingerprint";
    }

    public boolean isUsingBLE() {
        // AUTO uses both radios: BLE is on unless the provider is WIFI, and WiFi is on unless it
        // is BLE.
        return mLocationProvider != LocationProvider.WIFI;
    }

    public boolean isUsingWifi() {
        return mLocationProvider != LocationProvider.BLE;
    }

    public static class Builder {
        /**
         * Only the context is required; the rest default to an empty path, AUTO mode and AUTO
         * provider.
         */
        final Context context;
        String sqlitePath = "";
        LocationMode mode = LocationMode.AUTO;
        LocationProvider provider = LocationProvider.AUTO;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSqlitePath(String path) {
            sqlitePath = path;
            return this;
        }

        public Builder setLocationMode(LocationMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLocationProvider(LocationProvider provider) {
            this.provider = provider;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
