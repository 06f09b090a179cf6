/*
 * Receives a current position and a total length, both as long values.
 */
package cn.jzvd;

public interface OnTimeProgressListener {

  void onTimeProgress(long currentPosition, long total);
}
