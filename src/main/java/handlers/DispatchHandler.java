/*
 * Records a handler's kind and the router that installed it, so a holder can tell which router its
 * current handler belongs to.
 */
package handlers;

import app.bridge.MessageRouter;

public class DispatchHandler {
    public final int kind;
    // The router that installed this handler.
    public final MessageRouter router;

    public DispatchHandler(int kind, MessageRouter router) {
        this.kind = kind;
        this.router = router;
    }
}
