/*
 * Shares state across routers: a thread-safe queue of pending configurations and the handler
 * currently installed.
 */
package support;

import java.util.concurrent.ConcurrentLinkedQueue;

import config.ConfigEntry;
import handlers.DispatchHandler;

public class StateHolder {
    // Configurations sent and not yet acknowledged.
    public final ConcurrentLinkedQueue<ConfigEntry> queue = new ConcurrentLinkedQueue<>();
    /**
     * Replaced when a router is built on this holder, as HostTest checks.
     */
    public DispatchHandler handler;
}
