/*
 * A Robolectric unit test of AdvertisementsPresenter with no screen: the network datasource is a
 * java.lang.reflect.Proxy, and the view records each list it receives as text. The proxy looks at
 * the second argument of each call. A DeleteAdvertisementDto or MarkAdvertisementAsReadDto is
 * recorded in sent and answered by confirm; any other call gets adverts 1, 2 and 3, all unread.
 * The confirmed flag decides whether confirm reports success or a 500 failure, so the test runs
 * one fetch while the server refuses and one after it accepts. The interactors' executors run
 * inline, so every callback has fired before getAdvertisements returns.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.SignedInAuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.dto.DeleteAdvertisementDto;
import com.calnolix.lockenkeyring.domain.dto.MarkAdvertisementAsReadDto;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor;
import com.calnolix.lockenkeyring.domain.model.Advertisement;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity;
import com.calnolix.lockenkeyring.presentation.base.BasePresenter;
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Deletions and reads the server has not confirmed yet: kept in preferences, applied to the list
 * shown, and sent again with the next fetch until confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertisementsPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backed by a private preferences file named "p"; the pending deletions and reads asserted
     * below are read back from it.
     */
    private final PreferencesManager preferences = new PreferencesManager(app.getSharedPreferences("p", Context.MODE_PRIVATE),
            new ApplicationModule(new MainApplication()).provideObjectMapper());
    /**
     * False for the first fetch and set to true before the second one.
     */
    private boolean confirmed;
    /**
     * One entry per delete or read request, written as the kind followed by the id list, for
     * example "delete [2]".
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * One entry per showAdvertisements call, holding that call's rows.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Every DatasourceNetwork method gets the same handler, which returns null; the result reaches
     * the presenter only through the callback in args[2]. The handler assumes args[1] is the
     * request body, so it fits only calls with at least three arguments.
     */
    @SuppressWarnings("unchecked")
    private final DatasourceNetwork datasource = (DatasourceNetwork) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DatasourceNetwork.class}, (proxy, method, args) -> {
                if (args[1] instanceof DeleteAdvertisementDto) {
                    confirm("delete", ((DeleteAdvertisementDto) args[1]).getAdvertisementIds(), args[2]);
                } else if (args[1] instanceof MarkAdvertisementAsReadDto) {
                    confirm("read", ((MarkAdvertisementAsReadDto) args[1]).getAdvertisementIds(), args[2]);
                } else {
                    ((BaseRequestCallback<List<Advertisement>>) args[2]).onSuccess(Arrays.asList(advert(1), advert(2), advert(3)));
                }
                return null;
            });

    private final SignedInAuthManager authManager = new SignedInAuthManager();

    /**
     * Only showAdvertisements records anything. Each row is the id, followed by " read" when the
     * advert is read, so "[1 read, 3]" means advert 2 is hidden and advert 1 is marked read.
     */
    private final AdvertisementsContract.View view = new AdvertisementsContract.View() {
        @Override public void showAdvertisements(List<Advertisement> advertisements) {
            List<String> rows = new ArrayList<>();
            for (Advertisement advertisement : advertisements) {
                rows.add(advertisement.getId() + (advertisement.getRead() ? " read" : ""));
            }
            shown.add(rows.toString());
        }
        @Override public void showNoAdvertisementsToShow() {}
        @Override public void deleteAdvertisementFromView(int position) {}
        @Override public void showProgress() {}
        @Override public void hideProgress() {}
        @Override public void setPresenter(BasePresenter<?> presenter) {}
        @Override public void showError(String message, Integer messageRes) {}
        @Override public void showSuccess(String message, Integer messageRes) {}
        @Override public void showInfo(String message, Integer messageRes) {}
        @Override public void showToast(String message, Integer messageRes) {}
        @Override public void showNetworkError() {}
        @Override public void showSessionExpired() {}
    };

    @SuppressWarnings("unchecked")
    private void confirm(String what, List<Integer> ids, Object callback) {
        sent.add(what + " " + ids);
        if (confirmed) {
            ((BaseRequestCallback<List<Integer>>) callback).onSuccess(ids);
        } else {
            ((BaseRequestCallback<List<Integer>>) callback).onFail(null, 500, null);
        }
    }

    /**
     * Each call builds a new unread advert, so no state carries over between fetches.
     */
    private static Advertisement advert(int id) {
        Advertisement advertisement = new Advertisement();
        advertisement.setId(id);
        advertisement.setRead(false);
        return advertisement;
    }

    @Test
    public void unconfirmedDeletionsAndReadsAreShownAndSentAgain() {
        // Attaching the application in the instance initializer gives the presenter a working
        // Context. This activity never goes through a lifecycle, so the layout id and init hooks
        // are left empty.
        BaseActivity activity = new BaseActivity() {
            { attachBaseContext(app); }
            @Override public int getLayoutId() { return 0; }
            @Override protected void initializeDagger(ApplicationComponent applicationComponent) {}
            @Override protected void initializePresenter() {}
        };
        // Each interactor gets two executors that run work on the calling thread; the presenter's
        // second argument is null.
        AdvertisementsPresenter presenter = new AdvertisementsPresenter(activity, null, preferences,
                new GetAdvertisementsInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager),
                new DeleteAdvertisementInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager),
                new MarkAdvertisementAsReadInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager));
        presenter.setView(view);
        // The presenter's internal start method, called from Java under this name.
        presenter.start$app_prod();
        // The user's tags and the unread list are set before the first fetch. The unread list is a
        // mutable ArrayList because the presenter removes entries from it, leaving [3] at the end.
        preferences.saveUserTags(Collections.singletonList("all"));
        MainApplication.Companion.setUnreadNotifications(new ArrayList<>(Arrays.asList(1, 2, 3)));

        // Advert 2 was deleted and 1 read while the server could not be told, and still cannot.
        preferences.addDeletedNotification(2);
        preferences.addReadNotification(1);
        // First fetch: the delete request is sent before the read request and both fail. Even so,
        // the list hides 2 and shows 1 as read.
        presenter.getAdvertisements();
        assertEquals(Arrays.asList("delete [2]", "read [1]"), sent);
        assertEquals(Collections.singletonList("[1 read, 3]"), shown);
        // After the failures, both pending lists still hold their ids.
        assertEquals(Collections.singletonList(2), preferences.getDeletedNotifications());
        assertEquals(Collections.singletonList(1), preferences.getReadNotifications());

        // The next fetch sends both again; once confirmed they are neither pending nor unread.
        confirmed = true;
        // Second fetch: the same two requests are sent again and now succeed.
        presenter.getAdvertisements();
        assertEquals(Arrays.asList("delete [2]", "read [1]", "delete [2]", "read [1]"), sent);
        // A confirmed request clears its pending list. Advert 2 (deleted) and advert 1 (read)
        // leave the unread list, so only 3 remains.
        assertEquals(Collections.emptyList(), preferences.getDeletedNotifications());
        assertEquals(Collections.emptyList(), preferences.getReadNotifications());
        assertEquals(Collections.singletonList(3), MainApplication.Companion.getUnreadNotifications());
    }
}
