// Stand-in for MobSDK (com.mob), Mob's base SDK, served only from Mob's own repository: records the
// user's answer to the privacy policy; nothing here is sent anywhere.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    /** callback may be null. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        // The callback is never called here, unlike MobSDK's.
        policyGranted = granted;
    }
}
