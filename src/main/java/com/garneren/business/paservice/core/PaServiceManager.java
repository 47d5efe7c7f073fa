/*
 * Holds one provider, one car service and one pay service for the whole process. All three are
 * created with the single instance, and each getter returns the same object every time.
 */
package com.garneren.business.paservice.core;

/**
 * Partner (PA) services: the car services, bill payments, and the provider that holds their
 * sign-in.
 */
public class PaServiceManager {

    private final PaServiceProvider provider = new PaServiceProvider();
    private final CarService carService = new CarService();
    private final PayService payService = new PayService();

    public static PaServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    private PaServiceManager() {
    }

    public PaServiceProvider getProvider() {
        return provider;
    }

    public CarService getCarService() {
        return carService;
    }

    public PayService getPayService() {
        return payService;
    }

    /**
     * Loaded on the first getInstance call, which creates the instance once.
     */
    private static final class Holder {
        private static final PaServiceManager INSTANCE = new PaServiceManager();
    }
}
