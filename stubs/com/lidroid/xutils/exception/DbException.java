// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: the checked exception of a failed
// database operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
