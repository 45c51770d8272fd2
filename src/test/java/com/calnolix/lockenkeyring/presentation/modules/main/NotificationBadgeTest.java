/*
 * Connects AdvertisementNotificationService and MainPresenter to one proxy datasource and one auth
 * manager, with every interactor running on the calling thread. The service asks for unread ids
 * for the saved user tags when started and again whenever the main looper is advanced by a minute.
 * It stores each successful reply in MainApplication's unread list and broadcasts
 * ACTION_UNREAD_NOTIFICATIONS_UPDATED. calculateNotificationBadge then counts the ids that are
 * neither deleted nor read in the shared PreferencesManager and passes the count to the view. A
 * failure keeps the old list without a broadcast, and a 401 stops the service.
 */
package com.calnolix.lockenkeyring.presentation.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.SignedInAuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.dto.GetAdvertisementsDto;
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor;
import com.calnolix.lockenkeyring.presentation.base.BasePresenter;
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The unread advertisements behind the toolbar badge: the service fetches the ids for the saved tags,
 * keeps refreshing them and announces each update; the main presenter counts those neither read nor
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {

    /**
     * The tags of each request, in order, so the number of entries is the number of requests made.
     */
    private final List<List<String>> requestedTags = new ArrayList<>();
    /**
     * Set before each request to choose its outcome; it gets the callback passed to the
     * datasource.
     */
    private Consumer<BaseRequestCallback<List<Integer>>> reply;

    @SuppressWarnings("unchecked")
    private final DatasourceNetwork datasource = (DatasourceNetwork) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DatasourceNetwork.class}, (proxy, method, args) -> {
                // Only getUnreadAdvertisements may be called; args[1] is the DTO holding the tags
                // and args[2] is the callback.
                assertEquals("getUnreadAdvertisements", method.getName());
                requestedTags.add(((GetAdvertisementsDto) args[1]).getTags());
                reply.accept((BaseRequestCallback<List<Integer>>) args[2]);
                return null;
            });

    private final SignedInAuthManager authManager = new SignedInAuthManager();

    /**
     * Robolectric keeps every broadcast sent, so this count covers the whole test, e.g. it stays 1
     * after a failed refresh.
     */
    private static int updates(Application application) {
        int count = 0;
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if (AdvertisementNotificationService.ACTION_UNREAD_NOTIFICATIONS_UPDATED.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Records each badge count the presenter sets; every other view call does nothing.
     */
    private static final class View implements MainContract.View {
        private final List<Integer> badges;

        View(List<Integer> badges) { this.badges = badges; }

        @Override public void setNotificationBadge(int itemCount) { badges.add(itemCount); }
        @Override public void setDefaultTabSelected() {}
        @Override public void startAdvertisementNotificationService() {}
        @Override public void setNotificationFragmentListener(NotificationFragmentListener listener) {}
        @Override public void showAppUpdateInfo() {}
        @Override public void showAppUpdateRequired() {}
        @Override public void setPresenter(BasePresenter<?> presenter) {}
        @Override public void showError(String message, Integer messageRes) {}
        @Override public void showSuccess(String message, Integer messageRes) {}
        @Override public void showInfo(String message, Integer messageRes) {}
        @Override public void showToast(String message, Integer messageRes) {}
        @Override public void showNetworkError() {}
        @Override public void showSessionExpired() {}
    }

    @Test
    public void serviceKeepsTheUnreadIdsCurrentAndTheScreenCountsTheBadge() {
        Application application = RuntimeEnvironment.getApplication();
        // The service is only created here; the first request is made by the explicit
        // onStartCommand below.
        AdvertisementNotificationService service = Robolectric.buildService(AdvertisementNotificationService.class).create().get();
        // Replaced after create, so that every fetch goes through the proxy datasource.
        service.getUnreadAdvertisementsInteractor = new GetUnreadAdvertisementsInteractor(
                interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager);
        // The service and the presenter share this PreferencesManager, so the deleted id 2 and
        // read id 3 set here are seen by both.
        service.preferencesManager.saveUserTags(Collections.singletonList("madrid"));
        service.preferencesManager.addDeletedNotification(2);
        service.preferencesManager.addReadNotification(3);

        List<Integer> badges = new ArrayList<>();
        // Both presenter interactors use the same proxy datasource, which fails the test on any
        // call other than the unread request.
        MainPresenter presenter = new MainPresenter(Robolectric.buildActivity(MainActivity.class).get(),
                service.preferencesManager, null, authManager,
                new CheckAppUpdatesInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource),
                new GetAdvertisementTagsInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager));
        presenter.setView(new View(badges));
        presenter.start$app_prod();

        // The reply contains 3 twice, and the service stores the list exactly as received.
        reply = callback -> callback.onSuccess(Arrays.asList(1, 2, 3, 3, 4));
        service.onStartCommand(null, 0, 1);
        assertEquals(Collections.singletonList(Collections.singletonList("madrid")), requestedTags);
        assertEquals(Arrays.asList(1, 2, 3, 3, 4), MainApplication.Companion.getUnreadNotifications());
        assertEquals(1, updates(application));
        // What MainActivity does on that broadcast: 1 and 4 count, 2 is deleted and 3 read.
        presenter.calculateNotificationBadge();
        // Both copies of 3 are dropped as read, so only 1 and 4 count.
        assertEquals(Collections.singletonList(2), badges);

        // A failure keeps the last ids; the next refresh brings new ones.
        reply = callback -> callback.onFail(null, 500, null);
        // A minute later the service refreshes again (the second request); the 500 leaves the 5
        // stored ids and sends no broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, requestedTags.size());
        assertEquals(5, MainApplication.Companion.getUnreadNotifications().size());
        assertEquals(1, updates(application));
        // The next successful refresh replaces the list with [1] and broadcasts, so the new badge
        // is 1 and the recorded badges are [2, 1].
        reply = callback -> callback.onSuccess(Collections.singletonList(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, updates(application));
        presenter.calculateNotificationBadge();
        assertEquals(Arrays.asList(2, 1), badges);
        // Server errors like the 500 do not stop the service.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // A 401 on the next refresh makes the service stop itself.
        reply = callback -> callback.onFail(null, 401, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
