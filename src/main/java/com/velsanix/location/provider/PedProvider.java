package com.velsanix.location.provider;

/**
 * The step and heading provider under the name the factories and locators also use; see
 * DXPedProvider.
 */
public class PedProvider extends DXPedProvider {
    /**
     * volatile lets other threads see a fully built instance through the unlocked first check.
     */
    private static volatile PedProvider instance;

    protected PedProvider() {
    }

    /**
     * Builds the instance on the first call. The lock is taken only while the instance is still
     * null.
     */
    public static PedProvider getInstance() {
        if (instance == null) {
            synchronized (PedProvider.class) {
                if (instance == null) {
                    instance = new PedProvider();
                }
            }
        }
        return instance;
    }
}
