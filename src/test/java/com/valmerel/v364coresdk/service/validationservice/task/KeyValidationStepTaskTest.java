/*
 * Runs one KeyValidationStepTask per assertion against an HTTP server on a free local port. That
 * server answers every request with a SOAP envelope carrying ResCode 0 and whatever XML fragment
 * the test last put in reply. The key side is a Bluetooth device object that counts frames and
 * returns no data. Each step builds a new application around that device, so the connected flag
 * and frame counter are shared across the steps of a test. The tests show which Status and Result
 * values produce a result code, a firmware request, a boot instruction or no result, and what a
 * disconnected key does to replies that carry data for it.
 */
package com.valmerel.v364coresdk.service.validationservice.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;
import com.valmerel.v364coresdk.core.platformservice.model.KeyInfo;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.IseoApplicationF9000ON;
import com.valmerel.v364coresdk.model.v364.V364;
import com.valmerel.v364coresdk.model.v364.impl.IseoV364Factory;
import com.valmerel.v364coresdk.service.model.IUserIdentity;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationErrorCode;
import com.valmerel.v364coresdk.service.validationservice.exception.KeyValidationException;
import com.valmerel.v364coresdk.service.validationservice.model.KeyValidationResultCode;
import com.valmerel.v364coresdk.service.validationservice.model.impl.ValidationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * One validation step against a loopback SOAP peer: what the platform's Status, Result and
 * ResultDetails make of the step.
 */
public class KeyValidationStepTaskTest {

    /**
     * Started before and stopped after each test, so every test gets its own port.
     */
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread. Being volatile lets the
     * handler see the latest value.
     */
    private volatile String reply;
    private V364 v364;
    /**
     * Read by isConnected(). Setting it false mid-test makes later steps see a disconnected key.
     */
    private boolean connected = true;
    /**
     * Counts sendAndReceive calls. step() resets it to zero.
     */
    private int framesToKey;

    private final IUserIdentity identity = new IUserIdentity() {
        public String getName() { return "phone"; }
        public String getMobileCredentialUUID() { return "00112233445566778899aabbccddeeff"; }
        public String getKeyValidationUUID() { return "a1b2c3d4e5f6"; }
    };

    /** The key's link: always accepts, never answers. */
    private final IBtleV364Device key = new IBtleV364Device() {
        public boolean connect(int timeoutMs) { return true; }
        public void disconnect() { }
        public boolean isConnected() { return connected; }
        public boolean sendData(byte[] data) { return true; }
        public byte[] receiveData() { return null; }
        // Counts the frame and answers with null, so whatever the platform sends for the key never
        // gets a reply.
        public byte[] sendAndReceive(byte[] data) { framesToKey++; return null; }
        public String getAddress() { return "00:11:22:33:44:55"; }
    };

    @Before
    public void startPeer() throws Exception {
        InetAddress localhost = InetAddress.getByName("localhost");
        // Port 0 lets the system pick a free port. Backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(localhost, 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before the response is written.
            exchange.getRequestBody().readAllBytes();
            // reply is read on every request, so each step sees the fragment set just before it.
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns:SystemRemoteRequestResponse xmlns:ns=\"urn:v364\"><ns:ResCode>0</ns:ResCode>"
                    + reply + "</ns:SystemRemoteRequestResponse></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the body is sent with a fixed length rather than
            // chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is known only after binding, so the platform client is built from the server's
        // actual address.
        v364 = new IseoV364Factory().getV364("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopPeer() {
        server.stop(0);
    }

    /**
     * Sets the reply, then runs the task synchronously on the test thread and returns its result.
     * A null return means the step produced no result yet.
     */
    private ValidationResult step(String platformReply) throws Exception {
        reply = platformReply;
        framesToKey = 0;
        IseoApplicationF9000ON application = new IseoApplicationF9000ON("F9KS0042", key);
        return new KeyValidationStepTask(application, v364, identity, "CCFD90", null).call();
    }

    /**
     * Wraps a fragment in the OperationEnd status used by the closing replies.
     */
    private static String end(String result) {
        return "<ns:Status>OperationEnd</ns:Status>" + result;
    }

    @Test
    public void operationEndMapsTheResult() throws Exception {
        // A success with KeyInfo carries the details text and the key's serial number into the
        // result.
        ValidationResult granted = step(end("<ns:Result>OpSuccess</ns:Result><ns:ResultDetails>Granted</ns:ResultDetails>"
                + "<ns:KeyInfo><ns:KeyFamily>4</ns:KeyFamily><ns:KeyType>2</ns:KeyType>"
                + "<ns:KeySerialNumber>K0042</ns:KeySerialNumber></ns:KeyInfo>"));
        assertEquals(KeyValidationResultCode.VALIDATION_SUCCESS, granted.getKeyValidationResultCode());
        assertEquals("Granted", granted.getValidationDetails());
        assertEquals("K0042", granted.getKeyInfo().getKeySerialNumber());
        // A plain OperationEnd does not mark the firmware for update or request one.
        assertFalse(((KeyInfo) granted.getKeyInfo()).isFwToUpdate());
        assertFalse(granted.getUpdateFirmwareRequested());

        // Each Result value maps to its own code: OpLogicalError gives the logical error code,
        // OpPhisicalError the physical one.
        assertEquals(KeyValidationResultCode.VALIDATION_LOGICAL_ERROR,
                step(end("<ns:Result>OpLogicalError</ns:Result>")).getKeyValidationResultCode());
        assertEquals(KeyValidationResultCode.VALIDATION_ATLAS_PHYSICAL_ERROR,
                step(end("<ns:Result>OpPhisicalError</ns:Result>")).getKeyValidationResultCode());
        // OperationEnd with no Result at all gives NO_RESULT, not a success.
        assertEquals(KeyValidationResultCode.NO_RESULT, step(end("")).getKeyValidationResultCode());
    }

    @Test
    public void firmwareStatuses() throws Exception {
        // An update request still carries the operation's result.
        ValidationResult request = step("<ns:Status>AutoFwUpdateRequest</ns:Status><ns:Result>OpSuccess</ns:Result>"
                + "<ns:NewFirmwareVersion>0106</ns:NewFirmwareVersion><ns:KeyInfo><ns:KeyFamily>4</ns:KeyFamily></ns:KeyInfo>");
        assertTrue(request.getUpdateFirmwareRequested());
        assertEquals("0106", request.getNewFirmwareVersion());
        assertEquals(KeyValidationResultCode.VALIDATION_SUCCESS, request.getKeyValidationResultCode());
        // The KeyInfo sent with an update request is flagged for firmware update.
        assertTrue(((KeyInfo) request.getKeyInfo()).isFwToUpdate());

        // An update with its file sends the key to its bootloader; without one the step goes on.
        ValidationResult boot = step("<ns:Status>AutoFwUpdate</ns:Status><ns:Name>fw.ifb</ns:Name>"
                + "<ns:MD5>00</ns:MD5><ns:Data>QUJD</ns:Data>");
        assertEquals(KeyValidationResultCode.GO_TO_BOOT, boot.getKeyValidationResultCode());
        assertEquals("fw.ifb", boot.getKeyFirmwareFile().getName());
        assertEquals("QUJD", boot.getKeyFirmwareFile().getData());
        // SlaveFwUpdate with no file gives no result, so the step continues.
        assertNull(step("<ns:Status>SlaveFwUpdate</ns:Status>"));
    }

    @Test
    public void intermediateRepliesGoToTheKey() throws Exception {
        // Data for the key is passed on and the step has no result yet.
        assertNull(step("<ns:Status>SlaveWrite</ns:Status><ns:requestData>AABBCC</ns:requestData>"));
        // Proves requestData was sent to the key through sendAndReceive.
        assertTrue(framesToKey > 0);

        // With the key gone, only the closing replies may still be passed on.
        connected = false;
        try {
            // A reply that needs the key fails with KEY_DISCONNECTED.
            step("<ns:Status>SlaveWrite</ns:Status><ns:requestData>AABBCC</ns:requestData>");
            fail();
        } catch (KeyValidationException e) {
            assertEquals(KeyValidationErrorCode.KEY_DISCONNECTED, e.getKeyValidationError());
        }
        // The check happens before any frame goes out.
        assertEquals(0, framesToKey);
        // An OperationEnd that carries requestData is still mapped to its result while the key is
        // gone.
        assertEquals(KeyValidationResultCode.VALIDATION_SUCCESS,
                step(end("<ns:Result>OpSuccess</ns:Result><ns:requestData>CC9D9100</ns:requestData>"))
                        .getKeyValidationResultCode());
    }
}
