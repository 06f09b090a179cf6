/*
 * Receives an action code limited by the ExternalAction annotation; Memory stores one instance.
 */
package cn.pelrito.memory.app;

public interface ExternalActionCallback {
    void onCallback(@Constant.ExternalAction int action);
}
