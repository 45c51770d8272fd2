package com.valmerel.v364droidsdk.service.validationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.valmerel.soap.Utility;
import com.valmerel.v364coresdk.service.scanservice.IScanManagerService;
import com.valmerel.v364coresdk.service.scanservice.model.IKeyScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.ILockScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364coresdk.service.scanservice.model.IScanBTManagerEvent;
import com.valmerel.v364coresdk.service.validationservice.IKeyValidationService;
import com.valmerel.v364coresdk.service.validationservice.model.IValidationResult;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BlePeer;
import stubs.KeyStandIn;

/**
 * A platform reply that carries a firmware file (SlaveFwUpdate) sends the key to its bootloader;
 * doValidation then reconnects to it without CSL, uploads that file and reports UPDATE_SUCCESS.
 * The app reaches this path only through a platform that sends the file at once.
 */
@RunWith(RobolectricTestRunner.class)
public class GoToBootTest {

    /**
     * Kept as a field so tearDown can stop the server after the test, whether it passed or failed.
     */
    private HttpServer soap;

    @After
    public void tearDown() {
        BlePeer.stopAll();
        soap.stop(0);
    }

    @Test
    public void firmwareFromThePlatformGoesThroughTheBootloader() throws Exception {
        // The firmware file: a header line naming model and version, then a Base64 line. The
        // version 1.8.1 in it is what the key is expected to report at the end.
        String ifb = "# IFB file MH11H 1.8.1\n" + Base64.getEncoder().encodeToString("MH11H 1.8.1".getBytes(StandardCharsets.US_ASCII)) + "\n";
        // The whole file is Base64-encoded again to travel in the Data element. Its MD5 element is
        // computed over this encoded string.
        String data = Base64.getEncoder().encodeToString(ifb.getBytes(StandardCharsets.UTF_8));
        soap = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        soap.createContext("/", exchange -> {
            String req = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the key's requestData {"boot": true}, with the file
            String update = !req.contains("KeyRequest") ? "" : "<ns:Status>SlaveFwUpdate</ns:Status><ns:requestData>81A4626F6F74C3</ns:requestData>"
                    + "<ns:Name>fw</ns:Name><ns:MD5>" + Utility.MD5(data) + "</ns:MD5><ns:Data>" + data + "</ns:Data>";
            // update is empty for any request that does not contain KeyRequest, so those replies
            // carry only ResCode 0.
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns:Response xmlns:ns=\"urn:v364\"><ns:ResCode>0</ns:ResCode>" + update + "</ns:Response></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        soap.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The location permission is granted before startScanKey runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        KeyStandIn key = new KeyStandIn("00:11:22:33:44:55", "00012345");
        key.start();
        AndroidContext.setContext(activity);
        BlePeer.radio(true);
        IScanManagerService scan = new DroidScanManagerServiceFactory().createScanManager();
        // This queue hands keys from the scan callback to the test thread. Locks found are
        // ignored.
        LinkedBlockingQueue<IKeyScanInfo> found = new LinkedBlockingQueue<>();
        scan.setScanBTManagerEvent(new IScanBTManagerEvent() {
            @Override public void onF9000Found(IKeyScanInfo k) { found.add(k); }
            @Override public void onLockFound(ILockScanInfo l, IMobileCredentialScanInfo m) { }
        });
        IKeyValidationService service = new DroidKeyValidationServiceFactory().createKeyValidationService(scan);
        scan.startScanKey(false);
        IKeyScanInfo info = null;
        // Each round idles the main looper so posted scan callbacks run, then waits up to 100 ms.
        // That gives 100 rounds, about 10 s at most.
        for (int i = 0; i < 100 && info == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = found.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(info);

        IValidationResult result = service.doValidation(service.getV364("http://localhost:" + soap.getAddress().getPort() + "/"),
                service.keyConnect(info), null, null);
        assertEquals(KeyValidationResultCode.UPDATE_SUCCESS, result.getKeyValidationResultCode());
        // The key may still be in its bootloader when doValidation returns. This loop polls up to
        // 20 × 50 ms = 1 s for it to leave before fw is checked.
        for (int i = 0; i < 20 && key.bootloader; i++) {
            Thread.sleep(50);
        }
        assertEquals("1.8.1", key.fw);
        assertFalse(key.bootloader);
    }
}
