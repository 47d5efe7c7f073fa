package com.pingan.smt.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notes each page or service the app asks ARouter to open (the Postcard: path and extras), then
 * lets ARouter go on as usual; for routes whose page is not in this build, the Postcard is what can
 * be seen. A test class uses it with
 * {@code @Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")}.
 */
@Implements(value = ARouter.class, isInAndroidSdk = false)
public class ShadowARouter {
    public static final List<Postcard> opened = new CopyOnWriteArrayList<>();

    @RealObject
    private ARouter realRouter;

    @Implementation
    protected Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        opened.add(postcard);
        return reflector(Navigation.class, realRouter).navigation(context, postcard, requestCode, callback);
    }

    /**
     * The latest Postcard opened with this path, or null. Each run of the app starts with none (AppRunner).
     */
    public static Postcard last(String path) {
        Postcard found = null;
        for (Postcard postcard : opened) {
            if (path.equals(postcard.getPath())) {
                found = postcard;
            }
        }
        return found;
    }

    @ForType(ARouter.class)
    interface Navigation {
        @Direct
        Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback);
    }
}
