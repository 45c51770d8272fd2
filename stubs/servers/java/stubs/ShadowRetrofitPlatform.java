package stubs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's part for Retrofit: on a device its callbacks arrive on the main thread
 * (retrofit2.Platform picks that executor only when java.vm.name is "Dalvik"); on the JVM they
 * would arrive on OkHttp's threads, where a screen's callback cannot touch its views. Registered,
 * with retrofit2 instrumented, for every run in robolectric.properties.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
