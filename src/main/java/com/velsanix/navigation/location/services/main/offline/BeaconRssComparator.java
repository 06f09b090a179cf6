/*
 * Supplies the sort order used when beacon records are packed into a scan buffer, so the strongest
 * record comes first; the stored handler is never read by compare.
 */
package com.velsanix.navigation.location.services.main.offline;

import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.util.Comparator;

// Orders beacons by descending signal strength.
class BeaconRssComparator implements Comparator {
    final LocalizationHandler handler;

    BeaconRssComparator(LocalizationHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object o1, Object o2) {
        BeaconMacRssRecord r1 = (BeaconMacRssRecord)o1;
        BeaconMacRssRecord r2 = (BeaconMacRssRecord)o2;
        // A larger mRss sorts first: -60 comes before -75, and equal values return 0.
        return r1.mRss > r2.mRss ? -1 : (r1.mRss < r2.mRss ? 1 : 0);
    }
}
