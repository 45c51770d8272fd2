/*
 * Drives KeyringPresenter through a real GetKeysInteractor whose work and main-thread step both
 * run on the calling thread, backed by a dynamic proxy implementing DatasourceNetwork. Each test
 * sets reply to pick the outcome of the next request, then calls getKeys(), which builds a fresh
 * presenter, records every asserted view call as a string and returns them. The auth manager is
 * one object for the whole test, so its signedOut flag and token changes carry over from one
 * request to the next.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calnolix.lockenkeyring.R;
import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.SignedInAuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor;
import com.calnolix.lockenkeyring.domain.model.CalnolixKey;
import com.calnolix.lockenkeyring.presentation.base.BasePresenter;
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback;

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
import java.util.Map;
import java.util.function.Consumer;

/**
 * The keyring's key list, from the datasource's reply through GetKeysInteractor to what the screen
 * shows: the sorted list, the empty and not-registered states, errors and an expired session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyringPresenterTest {

    /**
     * Set before each getKeys() call; it receives the callback the interactor handed to the
     * datasource and chooses the outcome by calling onSuccess, onFail or onNetworkConnectionError
     * on it, synchronously inside the proxy call.
     */
    private Consumer<BaseRequestCallback<List<CalnolixKey>>> reply;
    /**
     * The headers map of the latest getKeys request, kept so the test can check it after the
     * request has finished.
     */
    private Map<?, ?> headers;
    /**
     * Each recorded view call appends one string here; getKeys() clears it after start and returns
     * this same list, so the next request overwrites the previous result.
     */
    private final List<String> shown = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private final DatasourceNetwork datasource = (DatasourceNetwork) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DatasourceNetwork.class}, (proxy, method, args) -> {
                // Any datasource method other than getKeys fails the test here; the proxy treats
                // args[0] as the headers map and args[1] as the callback.
                assertEquals("getKeys", method.getName());
                headers = (Map<?, ?>) args[0];
                reply.accept((BaseRequestCallback<List<CalnolixKey>>) args[1]);
                return null;
            });

    /**
     * Shared with the interactor; the tests change its signedOut and accessToken fields directly
     * to set up and check session state.
     */
    private final SignedInAuthManager authManager = new SignedInAuthManager();

    /**
     * Only the calls the tests assert on are recorded; progress, success, info and toast calls are
     * ignored so they never appear in the expected lists.
     */
    private final KeyringContract.View view = new KeyringContract.View() {
        @Override public void setPresenter(BasePresenter<?> presenter) {}
        @Override public void changeNoKeysToShowMessage(int messageRes) { shown.add("message " + messageRes); }
        @Override public void showNoKeysToShowMessage() { shown.add("no keys"); }
        @Override public void showProgress() {}
        @Override public void hideProgress() {}
        // A message text wins; with a null message the resource id is recorded, e.g. "error " +
        // R.string.standard_request_error.
        @Override public void showError(String message, Integer messageRes) { shown.add("error " + (message != null ? message : messageRes)); }
        @Override public void showSuccess(String message, Integer messageRes) {}
        @Override public void showInfo(String message, Integer messageRes) {}
        @Override public void showToast(String message, Integer messageRes) {}
        @Override public void showNetworkError() { shown.add("network error"); }
        @Override public void showSessionExpired() { shown.add("session expired"); }

        // Names are recorded in the order the presenter passes them, so the assertions check the
        // presenter's own sorting.
        @Override public void showKeys(List<CalnolixKey> result) {
            List<String> names = new ArrayList<>();
            for (CalnolixKey key : result) {
                names.add(key.getAccountName() + "/" + key.getName());
            }
            shown.add("keys " + names);
        }
    };

    /** Runs one request with the interactor and the main-thread step both inline. */
    private List<String> getKeys() {
        // Both executors call run() directly, so the whole request, including the view update,
        // completes before presenter.getKeys(null) returns.
        KeyringPresenter presenter = new KeyringPresenter(new EventLogger(RuntimeEnvironment.getApplication()), null,
                new GetKeysInteractor(interactor -> interactor.run(), runnable -> runnable.run(), datasource, authManager));
        presenter.setView(view);
        presenter.start$app_prod();
        // Drops whatever start() recorded, so only the request's own view calls are compared.
        shown.clear();
        presenter.getKeys(null);
        // Each request first resets the empty-list text.
        assertEquals("message " + R.string.keys_no_results, shown.remove(0));
        return shown;
    }

    /**
     * Only the account name and key name are set, since the view records nothing else.
     */
    private static CalnolixKey key(String account, String name) {
        CalnolixKey key = new CalnolixKey();
        key.setAccountName(account);
        key.setName(name);
        return key;
    }

    @Test
    public void keysAreSortedAndEmptyRepliesShowTheirStates() {
        // The input is out of order on purpose: sorting by account and then by key name turns
        // Zeta/k1, Acme/k2, Acme/k1 into Acme/k1, Acme/k2, Zeta/k1.
        reply = callback -> callback.onSuccess(Arrays.asList(key("Zeta", "k1"), key("Acme", "k2"), key("Acme", "k1")));
        assertEquals(Collections.singletonList("keys [Acme/k1, Acme/k2, Zeta/k1]"), getKeys());
        // The presenter's request has to carry both header values checked here.
        assertEquals("Bearer A", headers.get("Authorization"));
        assertEquals("I", headers.get("EndUser-Token"));

        // A failure carrying HTTP 200 is an empty list; a 204 means the user has no LSA account.
        reply = callback -> callback.onFail(null, 200, null);
        // A 200 failure shows an empty key list, not the not-registered message.
        assertEquals(Collections.singletonList("keys []"), getKeys());
        reply = callback -> callback.onFail(null, 204, null);
        // Order matters: the text is switched to the not-registered message before the empty-state
        // view is shown.
        assertEquals(Arrays.asList("message " + R.string.user_not_registered_in_lsa, "no keys"), getKeys());
    }

    @Test
    public void errorsAndExpiredSessions() {
        // A server message is shown as is; without one the standard request error resource is
        // used.
        reply = callback -> callback.onFail("down", 500, null);
        assertEquals(Collections.singletonList("error down"), getKeys());
        reply = callback -> callback.onFail(null, 500, null);
        assertEquals(Collections.singletonList("error " + R.string.standard_request_error), getKeys());
        // The method reference fits the Consumer, so the callback gets a network-connection error.
        reply = BaseRequestCallback::onNetworkConnectionError;
        assertEquals(Collections.singletonList("network error"), getKeys());
        // None of the 500 or network errors signs the user out.
        assertFalse(authManager.signedOut);

        // A 401 both shows session expired and signs out through the auth manager.
        reply = callback -> callback.onFail(null, 401, null);
        assertEquals(Collections.singletonList("session expired"), getKeys());
        assertTrue(authManager.signedOut);

        // Without tokens the datasource is not asked at all.
        authManager.signedOut = false;
        // With no access token, any datasource call would throw, so this proves the interactor
        // reports an expired session without sending a request.
        authManager.accessToken = null;
        reply = callback -> { throw new AssertionError("no request without tokens"); };
        assertEquals(Collections.singletonList("session expired"), getKeys());
        assertTrue(authManager.signedOut);
    }
}
