/*
 * Starts the SDK through its Android factories against an in-process HTTP server on a loopback
 * port. It enrolls with a registration code and reads the encoder id. It then checks the SOAP
 * bodies the SDK sent, in order. Every request gets the same canned envelope, so both the
 * enrolment and the encoder-id query see ResCode 0 and EncoderId 7.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationService;
import com.valmerel.v364coresdk.service.validationservice.model.IV364;
import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK started the way the app starts it, against a loopback SOAP peer. */
@RunWith(RobolectricTestRunner.class)
public class DroidSdkStartTest {

    @Test
    public void startsEnrollsAndReadsTheEncoderId() throws Exception {
        // The server's handler adds to this list on its own thread while the test thread reads it,
        // hence a copy-on-write list.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, and the SDK's URL is built later from
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer peer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        peer.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns:Response xmlns:ns=\"urn:v364\"><ns:ResCode>0</ns:ResCode><ns:ApiVersion>3</ns:ApiVersion>"
                    + "<ns:EncoderId>7</ns:EncoderId></ns:Response></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            // The body length is known before anything is written, so the response is sent with a
            // fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started before the SDK is created, and stopped in the finally block even when an
        // assertion fails.
        peer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // This id is what the test expects back as MacAddress: 0123456789abcdef becomes
            // 0123456789AB, upper-cased.
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");

            // The context is set before either factory runs, since both create the SDK's
            // Android-side objects.
            AndroidContext.setContext(activity);
            IScanManagerService scanManager = new DroidScanManagerServiceFactory().createScanManager();
            scanManager.setRssiFilter(-80);
            IKeyValidationService service = new DroidKeyValidationServiceFactory().createKeyValidationService(scanManager);
            IV364 v364 = service.getV364("http://localhost:" + peer.getAddress().getPort() + "/");
            service.enrollUser(v364, "reg42");
            assertEquals(7, service.getEncoderId(v364));

            // Remote init with the registration code, its poll, then the encoder id's poll; the
            // device is named by the first 12 characters of its Android id.
            assertEquals(3, requests.size());
            // The registration code also goes out upper-cased: reg42 is sent as REG42.
            assertTrue(requests.get(0).contains("<urn:SystemRemoteInit><urn:InitKey>REG42</urn:InitKey>"
                    + "<urn:MacAddress>0123456789AB</urn:MacAddress>"));
            assertTrue(requests.get(1).contains("SystemPolling"));
            assertTrue(requests.get(2).contains("SystemPolling"));
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            peer.stop(0);
        }
    }
}
