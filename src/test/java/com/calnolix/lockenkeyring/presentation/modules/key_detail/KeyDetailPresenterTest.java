/*
 * Checks how the key detail presenter reports a failed or empty suspend or reactivate request,
 * without any real network. A proxy stands in for the network data source and hands each request's
 * callback to whatever reply the test has set. The interactors run on the calling thread, so each
 * request and its reply finish inside the presenter call. A recording view turns each screen
 * message into a string, so every case can be checked as the exact list of messages it produced.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.SignedInAuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor;
import com.calnolix.lockenkeyring.domain.model.CalnolixKey;
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive;
import com.calnolix.lockenkeyring.domain.model.ReactivateCalnolixKeyError;
import com.calnolix.lockenkeyring.domain.model.SuspendCalnolixKeyError;
import com.calnolix.lockenkeyring.presentation.base.BasePresenter;
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Failed suspend and reactivate requests as the key detail screen shows them: the operation's own
 * error first, then the server's message, then the generic text; 401/403 end the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyDetailPresenterTest {

    private Consumer<BaseRequestCallback<CalnolixKey>> reply;
    /**
     * The view's messages in the order they were shown, cleared after setup so that it holds only
     * the outcome of one action.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Every data source method lands here and takes its third argument as the request callback, so
     * each method this presenter calls must put its callback at that position.
     */
    @SuppressWarnings("unchecked")
    private final DatasourceNetwork datasource = (DatasourceNetwork) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DatasourceNetwork.class}, (proxy, method, args) -> {
                reply.accept((BaseRequestCallback<CalnolixKey>) args[2]);
                return null;
            });

    /**
     * Shared by every presenter the test builds, so its signedOut flag can be read and reset
     * between cases.
     */
    private final SignedInAuthManager authManager = new SignedInAuthManager();

    /**
     * Only key display, errors, successes, network errors and session expiry are recorded; the
     * other callbacks do nothing, so they never show up in the lists being compared.
     */
    private final KeyDetailContract.View view = new KeyDetailContract.View() {
        @Override public void populateUI(CalnolixKey calnolixKey) { shown.add("key"); }
        @Override public void showDeactivateKeyDialog(List<KeySuspensionMotive> motives) {}
        @Override public void showProgress() {}
        @Override public void hideProgress() {}
        @Override public void showSuspensionInfoLayout() {}
        @Override public void hideSuspensionInfoLayout() {}
        @Override public void setPresenter(BasePresenter<?> presenter) {}
        // A server message is preferred over a resource id, which is how "error busy" and "error
        // <id>" tell the two sources apart.
        @Override public void showError(String message, Integer messageRes) { shown.add("error " + (message != null ? message : messageRes)); }
        @Override public void showSuccess(String message, Integer messageRes) { shown.add("success " + messageRes); }
        @Override public void showInfo(String message, Integer messageRes) {}
        @Override public void showToast(String message, Integer messageRes) {}
        @Override public void showNetworkError() { shown.add("network error"); }
        @Override public void showSessionExpired() { shown.add("session expired"); }
    };

    /**
     * Builds a new presenter for each case so that no state carries over, then gives it a key with
     * service id "s1" to act on.
     */
    private KeyDetailPresenter presenter() {
        Application app = RuntimeEnvironment.getApplication();
        KeyDetailPresenter presenter = new KeyDetailPresenter(new EventLogger(app), null,
                new GetKeySuspensionMotivesInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource),
                new SuspendKeyInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager),
                new ReactivateKeyInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager));
        presenter.setView(view);
        presenter.start$app_prod();
        CalnolixKey key = new CalnolixKey();
        key.setServiceId("s1");
        presenter.init(key);
        shown.clear();
        return presenter;
    }

    private List<String> suspend(Consumer<BaseRequestCallback<CalnolixKey>> reply) {
        this.reply = reply;
        presenter().suspendKey(new KeySuspensionMotive());
        // Returns a copy, because the next case's setup clears the shared list.
        return new ArrayList<>(shown);
    }

    private List<String> reactivate(Consumer<BaseRequestCallback<CalnolixKey>> reply) {
        this.reply = reply;
        presenter().reactivateKey();
        return new ArrayList<>(shown);
    }

    @Test
    public void failuresShowTheOperationsErrorThenTheServersMessageThenTheGenericOne() {
        // The operation's own error wins even when the server also sent a message; "ignored" never
        // reaches the screen.
        assertEquals(Collections.singletonList("error " + R.string.key_already_suspended),
                suspend(callback -> callback.onFail("ignored", 400, SuspendCalnolixKeyError.ALREADY_SUSPENDED)));
        assertEquals(Collections.singletonList("error " + R.string.key_suspended_by_admin),
                reactivate(callback -> callback.onFail(null, 400, ReactivateCalnolixKeyError.KEY_SUSPENDED_BY_ADMIN)));
        // With no operation error, the server's text is shown as it is.
        assertEquals(Collections.singletonList("error busy"), suspend(callback -> callback.onFail("busy", 502, null)));
        // With neither an operation error nor a server message, the generic request error resource
        // is shown.
        assertEquals(Collections.singletonList("error " + R.string.standard_request_error),
                reactivate(callback -> callback.onFail(null, 502, null)));
        assertEquals(Collections.singletonList("network error"), suspend(BaseRequestCallback::onNetworkConnectionError));
        // A null key in a success leaves the screen as it was.
        assertEquals(Collections.emptyList(), suspend(callback -> callback.onSuccess(null)));

        // A 401 shows session expiry and signs the user out through the shared auth manager.
        assertEquals(Collections.singletonList("session expired"), reactivate(callback -> callback.onFail(null, 401, null)));
        assertTrue(authManager.signedOut);
        // Resetting the flag proves that the 403 case below sets it again on its own.
        authManager.signedOut = false;
        assertEquals(Collections.singletonList("session expired"), suspend(callback -> callback.onFail(null, 403, null)));
        assertTrue(authManager.signedOut);
    }
}
