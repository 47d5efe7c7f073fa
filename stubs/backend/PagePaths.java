package backend;

/**
 * What the tab pages load: home services, one-day recommendations, the service pool. Each group
 * of paths registers here.
 */
public class PagePaths {
    private final Backend backend;
    public final WalletPaths wallet;

    PagePaths(Backend backend) {
        this.backend = backend;
        this.wallet = new WalletPaths(backend);
    }

    void register() {
        // home
        new HomePaths(backend).register();
        // affairs and life
        // (their banners, POST /api/platform/banner/queryBannerList, and column news, POST
        // /api/app/news/columnNews, are ContentPaths')
        // mine and scan
        // service pool
        new ServicePoolPaths(backend).register();
        // messages and files
        new MessageFilePaths(backend).register();
        new WebPaths(backend).register();
        backend.enterprise.register();
        new LibPaths(backend).register();
        // certification, the personal account and e-cards
        backend.certs.register();
        backend.nearby.register();
        new VoicePaths(backend).register();
        wallet.register();
    }
}
