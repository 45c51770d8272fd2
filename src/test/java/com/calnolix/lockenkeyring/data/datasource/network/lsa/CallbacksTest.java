/*
 * Drives the Retrofit callbacks directly with hand-made responses and exceptions, and records what
 * each passes to its BaseRequestCallback as one outcome string. The datasource is built on a proxy
 * service whose every method returns null, and the Call handed to the callbacks is a proxy too, so
 * no request leaves the test. JSON is written with single quotes, which are swapped for double
 * quotes before parsing. The last checks read the token and user-deletion endpoints from
 * AuthConfiguration.
 */
package com.calnolix.lockenkeyring.data.datasource.network.lsa;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calnolix.lockenkeyring.BuildConfig;
import com.calnolix.lockenkeyring.app.MainApplication;
import com.calnolix.lockenkeyring.app.di.module.ApplicationModule;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthConfiguration;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor;
import com.calnolix.lockenkeyring.data.model.GenericSingleDataResponse;
import com.calnolix.lockenkeyring.data.model.KeyResponse;
import com.calnolix.lockenkeyring.domain.dto.SuspendKeyDto;
import com.calnolix.lockenkeyring.domain.model.CalnolixKey;
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus;
import com.calnolix.lockenkeyring.presentation.base.BaseError;
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** Retrofit replies and transport failures as the callbacks hand them to the interactors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbacksTest {

    /**
     * The app's own ObjectMapper, so replies are parsed with the same settings as in the app.
     */
    private final ObjectMapper objectMapper = new ApplicationModule(new MainApplication()).provideObjectMapper();
    private final AuthConfiguration authConfiguration = new AuthConfiguration(RuntimeEnvironment.getApplication());
    /**
     * Every CalnolixLsaService method on this proxy returns null, so any call a callback makes on
     * the service produces no request.
     */
    private final DatasourceNetworkImpl datasource = new DatasourceNetworkImpl((CalnolixLsaService) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{CalnolixLsaService.class}, (p, m, a) -> null), objectMapper, authConfiguration);
    @SuppressWarnings("rawtypes")
    private final Call call = (Call) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Call.class}, (p, m, a) -> null);
    /**
     * Overwritten by each callback invocation; every assertion reads the most recent one.
     */
    private String outcome;

    private <T> BaseRequestCallback<T> recorder() {
        return new BaseRequestCallback<T>() {
            @Override public void onSuccess(T result) {
                // A key is rendered as its service id and status so the mapped key can be checked;
                // any other result prints through its toString, as in "success true".
                outcome = result instanceof CalnolixKey
                        ? "key " + ((CalnolixKey) result).getServiceId() + " " + ((CalnolixKey) result).getStatus()
                        : "success " + result;
            }
            @Override public void onFail(String message, Integer errorCode, BaseError baseError) {
                outcome = "fail " + errorCode + " " + baseError;
            }
            @Override public void onNetworkConnectionError() { outcome = "offline"; }
        };
    }

    private GenericSingleDataResponse<KeyResponse> keyReply(String json) throws IOException {
        return objectMapper.readValue(json.replace('\'', '"'), new TypeReference<GenericSingleDataResponse<KeyResponse>>() {});
    }

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text.replace('\'', '"'));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void suspendRepliesGiveTheKeyOrItsError() throws IOException {
        SuspendKeyDto dto = new SuspendKeyDto();
        dto.setServiceId("s1");
        SuspendKeyCallback callback = new SuspendKeyCallback(dto, recorder(), datasource);

        // Status 1 maps to BLOCKED, and the key takes the service id s1 from the dto because the
        // reply carries none.
        callback.onResponse(call, Response.success(keyReply("{'resourceDetail':{'name':'K','status':1}}")));
        assertEquals("key s1 " + CalnolixKeyStatus.BLOCKED, outcome);
        // An error object inside an HTTP 200 reply still fails, reporting 200 with code 4001
        // mapped to ALREADY_SUSPENDED.
        callback.onResponse(call, Response.success(keyReply("{'error':{'code':4001}}")));
        assertEquals("fail 200 ALREADY_SUSPENDED", outcome);
        callback.onResponse(call, Response.error(400, body("{'error':{'code':4003}}")));
        assertEquals("fail 400 KEY_NOT_FOUND", outcome);
        // A body that is not JSON still fails with its HTTP status, but with no mapped error.
        callback.onResponse(call, Response.error(502, body("<html>")));
        assertEquals("fail 502 null", outcome);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void plainRepliesAndTransportFailures() {
        TermsAndConditionsCallback terms = new TermsAndConditionsCallback(recorder(), datasource);
        terms.onResponse(call, Response.success(body("<p>terms</p>")));
        assertEquals("success <p>terms</p>", outcome);
        // A missing page fails with 404, on which the caller asks for the English one.
        terms.onResponse(call, Response.error(404, body("")));
        assertEquals("fail 404 null", outcome);

        // A ConnectException is reported as 503. The interceptor's NoConnectivityException, which
        // is an inner class and needs an interceptor instance, goes to onNetworkConnectionError
        // instead. Any other IOException fails with no code.
        terms.onFailure(call, new ConnectException());
        assertEquals("fail 503 null", outcome);
        terms.onFailure(call, new ConnectivityInterceptor(RuntimeEnvironment.getApplication()).new NoConnectivityException());
        assertEquals("offline", outcome);
        terms.onFailure(call, new IOException("reset"));
        assertEquals("fail null null", outcome);

        DeleteUserProfileCallback delete = new DeleteUserProfileCallback(recorder());
        // A 204 with an empty body counts as success and delivers true.
        delete.onResponse(call, Response.success(204, body("")));
        assertEquals("success true", outcome);

        // The endpoints come from the shipped settings, under the identity provider's address.
        assertEquals(BuildConfig.IDP_ENDPOINT + "oauth2/token", authConfiguration.getTokenEndpointUri().toString());
        assertEquals(BuildConfig.IDP_ENDPOINT + "scim/v2/Users/", authConfiguration.getDeleteUserUri().toString());
    }
}
