package backend;

/**
 * What the tab pages load: home services, one-day recommendations, the service pool. Each group
 * of paths registers here.
 */
public class PagePaths {
    private final Backend backend;

    PagePaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        // home
        // affairs and life
        // mine and scan
        // service pool
        backend.enterprise.register();
    }
}
