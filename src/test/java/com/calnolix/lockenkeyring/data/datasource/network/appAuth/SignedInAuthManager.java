package com.calnolix.lockenkeyring.data.datasource.network.appAuth;

import android.app.Activity;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.AuthCallback;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback;

import net.openid.appauth.AuthState;

/**
 * The AuthManager of a signed-in user, for presenter tests: fresh tokens are accessToken and "I"
 * (none once accessToken is null, which also makes the user unauthorized); a sign-out is recorded
 * in signedOut and completes at once.
 */
public class SignedInAuthManager implements AuthManager {

    public String accessToken = "A";
    public boolean signedOut;

    @Override public String getRefreshToken() { return null; }
    @Override public boolean isAuthorized() { return accessToken != null; }
    @Override public void initAuth(Activity activity) {}
    @Override public void startAuth(Activity activity) {}
    @Override public void registerUser(Activity activity) {}
    @Override public void setUserAsLogged() {}
    @Override public void updateAfterAuthorization(Activity activity, AuthCallback authCallback) {}
    @Override public void onDestroy() {}

    @Override public void signOut(boolean userLoggedOut, SignOutCallback signOutCallback) {
        signedOut = true;
        signOutCallback.onCompleted();
    }

    @Override public void performActionWithFreshTokens(AuthState.AuthStateAction action) {
        action.execute(accessToken, accessToken == null ? null : "I", null);
    }
}
