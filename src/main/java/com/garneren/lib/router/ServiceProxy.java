/*
 * Lets an interface stand for ARouter services: each call on the returned proxy builds the path
 * from the called method's RoutePath and returns what navigation finds there.
 */
package com.garneren.lib.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.router.annotation.RoutePath;

import java.lang.reflect.Proxy;

/**
 * Makes an interface whose methods, each marked with a RoutePath, return the ARouter services at
 * those paths.
 */
public class ServiceProxy {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> stub) {
        return (T) Proxy.newProxyInstance(stub.getClassLoader(), new Class<?>[]{stub},
                (proxy, method, args) -> {
                    // Object's equals, hashCode and toString also reach this handler and have no
                    // RoutePath, so they are answered by identity.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return stub.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                    }
                    // Each other method must carry RoutePath, and the lookup repeats on every
                    // call.
                    return ARouter.getInstance().build(method.getAnnotation(RoutePath.class).value()).navigation();
                });
    }
}
