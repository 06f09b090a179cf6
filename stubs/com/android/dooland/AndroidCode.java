// Stand-in for the Dooland DRM library (com.android.dooland), a vendor native library that can't
// be had here. DRM is not rebuilt: no key is made and every decryption is refused.
package com.android.dooland;

public class AndroidCode {

    /** What op returns: the file was not decrypted. */
    public static final int REFUSED = -1;

    private static final AndroidCode INSTANCE = new AndroidCode();

    private AndroidCode() {
    }

    public static AndroidCode getInstance() {
        return INSTANCE;
    }

    /** The device key: none is made. */
    public String os(String udid) {
        return null;
    }

    /** The shared key: none is made. */
    public String gs() {
        return null;
    }

    /** Decrypts a file with two keys: refused. */
    public boolean optp(String fileName, String gs, String os) {
        return false;
    }

    /** Decrypts a file in place: refused. */
    public int op(String filePath, String pass) {
        return REFUSED;
    }
}
