// Stand-in for the device-id library's callback (cn.shuzilm.core.Listener); not the library itself.
package cn.shuzilm.core;

/**
 * Receives the device id that Main.getQueryID computes.
 */
public interface Listener {
    void handler(String id);
}
