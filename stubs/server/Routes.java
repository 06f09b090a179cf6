package server;

/**
 * One module's routes on the stand-in server. A class of this package whose name ends in "Routes"
 * and that implements this interface is found and registered when the server starts: adding a
 * module's routes is adding its class, e.g. MainAppRoutes.
 */
public interface Routes {

    /** Adds this module's routes, e.g. {@code registry.on("GET", "/app/ads", call -> ...)}. */
    void register(Registry registry);
}
