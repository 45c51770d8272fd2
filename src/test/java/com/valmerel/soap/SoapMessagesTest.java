/*
 * Tests the SOAP layer: request commands rendering their envelopes, response classes parsing reply
 * envelopes, the AES signature exchange of mobile key credentials, and the web service posting
 * over HTTP. Expected request XML is built with body and replies with reply, so each assertion
 * differs only in the method element and its children. The credential test rebuilds both sides of
 * the signature with its own AES helper, checks each request signature by decrypting it, and feeds
 * the response the request's signature object so it can recover the server's value. The HTTP test
 * runs a local server that records what it receives, and answers with an error status for every
 * request except SystemGetVersion.
 */
package com.valmerel.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.valmerel.soap.command.CredentialMobileKeyRequest;
import com.valmerel.soap.command.LogAppendMobileAccess;
import com.valmerel.soap.command.SystemGetVersion;
import com.valmerel.soap.command.SystemPolling;
import com.valmerel.soap.command.SystemRemoteInit;
import com.valmerel.soap.command.SystemRemoteRequest;
import com.valmerel.soap.logger.SoapLoggerFactory;
import com.valmerel.soap.model.CredentialMobileKey;
import com.valmerel.soap.model.KeyInfo;
import com.valmerel.soap.model.LogRecord;
import com.valmerel.soap.model.RemoteResponseResult;
import com.valmerel.soap.model.RemoteResponseStatus;
import com.valmerel.soap.webresponse.CredentialMobileKeyResponse;
import com.valmerel.soap.webresponse.RemoteRequestResponse;
import com.valmerel.soap.webresponse.SystemGetVersionResponse;
import com.valmerel.soap.webresponse.SystemPollingResponse;
import com.valmerel.soap.webresponse.WebResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SoapMessagesTest {

    /**
     * A 16-byte app UID in hex; it forms the first block of each signature plaintext.
     */
    private static final String APP_UID = "00112233445566778899AABBCCDDEEFF";

    /**
     * Expected request envelope: fixed soapenv and urn namespaces, an empty header, and the method
     * element wrapping data.
     */
    private static String body(String method, String data) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:IseoOFLACS\">"
                + "<soapenv:Header/><soapenv:Body><urn:" + method + ">" + data + "</urn:" + method + ">"
                + "</soapenv:Body></soapenv:Envelope>";
    }

    /**
     * Server reply envelope with ResCode 0 followed by the given ns children inside ns:Reply.
     */
    private static String reply(String children) {
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"urn:IseoOFLACS\">"
                + "<SOAP-ENV:Body><ns:Reply><ns:ResCode>0</ns:ResCode>" + children
                + "</ns:Reply></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    /**
     * AES-CBC without padding, so data must be whole 16-byte blocks; the signatures here are 32
     * bytes.
     */
    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    /**
     * Called only with 16- and 32-byte arrays, where the two halves are exactly equal in length.
     */
    private static byte[] swapHalves(byte[] b) {
        byte[] r = new byte[b.length];
        System.arraycopy(b, b.length / 2, r, 0, b.length / 2);
        System.arraycopy(b, 0, r, b.length / 2, b.length / 2);
        return r;
    }

    @Test
    public void requestEnvelopes() {
        assertEquals(body("SystemGetVersion", ""), new SystemGetVersion().getXML());
        // MAC address and init key come out uppercased, the device name XML-escaped, and the
        // device type fixed to MobileEncoder.
        assertEquals(body("SystemRemoteInit", "<urn:InitKey>AB12</urn:InitKey><urn:MacAddress>A1B2C3</urn:MacAddress>"
                        + "<urn:deviceType>MobileEncoder</urn:deviceType><urn:deviceName>Tom &amp; Jo</urn:deviceName>"),
                new SystemRemoteInit("a1b2c3", "ab12", "Tom & Jo").getXML());
        assertEquals(body("SystemRemoteRequest", "<urn:MACAddress>A1B2C3</urn:MACAddress><urn:requestType>KeyRequest</urn:requestType>"
                        + "<urn:requestData>0AFF</urn:requestData>"),
                new SystemRemoteRequest("a1b2c3", "0aff").getXML());
        // With a String third argument the request becomes KeyBootPresentation with a firmware
        // name; with boolean false it becomes AppResultNotification with appResult -1.
        assertTrue(new SystemRemoteRequest("a1", "", "fw").getXML().contains(
                "<urn:requestType>KeyBootPresentation</urn:requestType><urn:requestData></urn:requestData><urn:firmwareName>fw</urn:firmwareName>"));
        assertTrue(new SystemRemoteRequest("a1", "", false).getXML().contains(
                "<urn:requestType>AppResultNotification</urn:requestType><urn:requestData></urn:requestData><urn:appResult>-1</urn:appResult>"));
        String polling = new SystemPolling("a1", (short) 0).getXML();
        // The timestamp pattern accepts any current time; the explicit delay of 0 is rendered as a
        // delayTime element.
        assertTrue(polling, polling.matches(".*<urn:MACAddress>A1</urn:MACAddress><urn:timeStamp>\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d</urn:timeStamp>"
                + "<urn:supportsAutonomousMode>true</urn:supportsAutonomousMode><urn:deviceType>MobileEncoder</urn:deviceType><urn:delayTime>0</urn:delayTime></urn:SystemPolling>.*"));
        // The one-argument constructor leaves delayTime out.
        assertTrue(!new SystemPolling("a1").getXML().contains("delayTime"));

        // GregorianCalendar months are zero-based, which the expected EventTime text reflects.
        Date when = new GregorianCalendar(2024, 2, 1, 8, 5, 0).getTime();
        // The item Id is 1 although the record was built with 99, so the Id element is not taken
        // from that argument.
        assertEquals(body("LogAppendMobileAccess", "<urn:pLogList><urn:item><urn:Id>1</urn:Id><urn:EventTime>2024-03-01T08:05:00</urn:EventTime>"
                        + "<urn:GateId>7</urn:GateId><urn:CredentialId>8</urn:CredentialId><urn:Copy>2</urn:Copy><urn:Operation>1</urn:Operation>"
                        + "<urn:OpResCode>0</urn:OpResCode></urn:item></urn:pLogList>"),
                new LogAppendMobileAccess(new LogRecord[]{new LogRecord(99, when, 7, 8, 2, 1, 0)}).getXML());
        // Utility.MD5 yields 32 uppercase hex characters.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Utility.MD5(""));
    }

    @Test
    public void remoteRequestAndPollingReplies() throws Exception {
        RemoteRequestResponse r = new RemoteRequestResponse(reply("<ns:Description>ok</ns:Description><ns:ApiVersion>3</ns:ApiVersion>"
                + "<ns:requestData>0A0B</ns:requestData><ns:Status>OperationEnd</ns:Status><ns:Result>OpLogicalError</ns:Result>"
                + "<ns:ResultDetails>KeySuspended</ns:ResultDetails><ns:KeyInfo><ns:KeyFamily>2</ns:KeyFamily><ns:KeyType>5</ns:KeyType>"
                + "<ns:KeySerialNumber>SN1</ns:KeySerialNumber><ns:BatteryLevel>3</ns:BatteryLevel><ns:FwVer>1.2</ns:FwVer>"
                + "<ns:KeyStatus>Valid</ns:KeyStatus><ns:ValidityStart>2024-03-01T08:05:00</ns:ValidityStart><ns:ValidityEnd>bad</ns:ValidityEnd>"
                + "</ns:KeyInfo><ns:Name>fw.ifb</ns:Name><ns:MD5>900150983CD24FB0D6963F7D28E17F72</ns:MD5><ns:Data>abc</ns:Data>"));
        assertEquals(0, r.getResCode());
        assertEquals("ok", r.getMessage());
        assertEquals(3, r.getApiVersion());
        assertEquals("0A0B", r.getRequestData());
        assertEquals(RemoteResponseStatus.STATUS.OperationEnd, r.getRemoteResponseStatus().getStatus());
        assertEquals(RemoteResponseResult.RESULT.OpLogicalError, r.getRemoteResponseResult().getResult());
        assertEquals("KeySuspended", r.getResultsDetails());
        KeyInfo k = r.getKeyInfo();
        assertEquals(2, k.getKeyFamily());
        assertEquals(5, k.getKeyType());
        assertEquals(3, k.getBatteryLevel());
        assertEquals("SN1", k.getKeySerialNumber());
        assertEquals("1.2", k.getFwVersion());
        assertEquals("Valid", k.getExtraInfo().getKeyStatus());
        assertEquals(new GregorianCalendar(2024, 2, 1, 8, 5, 0).getTime(), k.getExtraInfo().getValidityStart());
        // An unparsable ValidityEnd yields null instead of an exception.
        assertNull(k.getExtraInfo().getValidityEnd());
        assertEquals("fw.ifb", r.getFirmwareFile().getName());
        // The firmware file's MD5 field matches the MD5 of its Data element.
        assertEquals(Utility.MD5(r.getFirmwareFile().getData()), r.getFirmwareFile().getMD5());

        // Unknown Status and Result texts fall back to NoRequest and NoResult; absent KeyInfo and
        // firmware elements yield null.
        RemoteRequestResponse unknown = new RemoteRequestResponse(reply("<ns:Status>Other</ns:Status><ns:Result>Other</ns:Result>"));
        assertEquals(RemoteResponseStatus.STATUS.NoRequest, unknown.getRemoteResponseStatus().getStatus());
        assertEquals(RemoteResponseResult.RESULT.NoResult, unknown.getRemoteResponseResult().getResult());
        assertNull(unknown.getKeyInfo());
        assertNull(unknown.getFirmwareFile());

        SystemPollingResponse p = new SystemPollingResponse(reply("<ns:EncoderId>42</ns:EncoderId><ns:AutonomousMode>true</ns:AutonomousMode>"
                + "<ns:Status>SlaveRequest</ns:Status><ns:SlaveModeEnabled>TRUE</ns:SlaveModeEnabled><ns:VarCfgData>cfg</ns:VarCfgData>"));
        assertEquals(42, p.getEncoderId());
        // Both "true" and "TRUE" parse as true.
        assertTrue(p.isAutonomousMode() && p.isSlaveModeEnabled());
        assertEquals(RemoteResponseStatus.STATUS.SlaveRequest, p.getRemoteResponseStatus().getStatus());
        assertEquals("cfg", p.getVarCfgData());
        assertEquals("5.1", new SystemGetVersionResponse(reply("<ns:Version>5.1</ns:Version>")).getVersion());

        // A non-numeric ApiVersion makes the response report ResCode -1 and an empty message even
        // though ResCode 0 is present.
        WebResponse broken = new WebResponse(reply("<ns:Description>x</ns:Description><ns:ApiVersion>v2</ns:ApiVersion>"));
        assertEquals(-1, broken.getResCode());
        assertEquals("", broken.getMessage());
        // Input that is not XML also gives ResCode -1.
        assertEquals(-1, new WebResponse("not xml").getResCode());
    }

    @Test
    public void credentialSignatureAndReply() throws Exception {
        // The angle brackets in the invitation code show the value is XML-escaped.
        CredentialMobileKeyRequest request = new CredentialMobileKeyRequest(APP_UID, "<inv>");
        String xml = request.getXML();
        assertTrue(xml.contains("<urn:appUID>" + APP_UID + "</urn:appUID><urn:invitationCode>&lt;inv&gt;</urn:invitationCode><urn:signature>"));
        // enrolment signature: appUID || rnda under the all-zero key and IV
        String signature = xml.replaceAll(".*<urn:signature>([0-9A-F]+)</urn:signature>.*", "$1");
        // The request keeps its own rnda, read back here as hex to check the signature.
        byte[] rnda = Utility.hexToByteArray(request.getMobileKeySignature().getRnda());
        byte[] zero = new byte[16];
        // Decrypting the 32-byte signature gives appUID in the first block and rnda in the second.
        byte[] plain = aes(Cipher.DECRYPT_MODE, zero, zero, Utility.hexToByteArray(signature));
        assertArrayEquals(Utility.hexToByteArray(APP_UID), Arrays.copyOf(plain, 16));
        assertArrayEquals(rnda, Arrays.copyOfRange(plain, 16, 32));

        // the platform returns rndCredential with halves swapped, under key swapHalves(rnda), IV rnda
        byte[] rndCredential = new byte[32];
        // Known bytes 0, 7, 14 and so on, so the value the response recovers can be compared
        // exactly.
        for (int i = 0; i < 32; i++) rndCredential[i] = (byte) (i * 7);
        // The server side encrypts swapHalves(rndCredential) under key swapHalves(rnda) with IV
        // rnda; the response receives the request's signature object to undo this.
        String serverSignature = Utility.byteArrayToHex(aes(Cipher.ENCRYPT_MODE, swapHalves(rnda), rnda, swapHalves(rndCredential)));
        CredentialMobileKeyResponse response = new CredentialMobileKeyResponse(reply("<ns:ResultDetails>none</ns:ResultDetails>"
                + "<ns:Signature>" + serverSignature + "</ns:Signature><ns:ValidityEnd>2025-01-31T23:59:00</ns:ValidityEnd>"
                + "<ns:item><ns:GateUid>G1</ns:GateUid><ns:GateName>Door</ns:GateName><ns:Emergency>true</ns:Emergency>"
                + "<ns:KeyRawData>0102</ns:KeyRawData></ns:item><ns:item><ns:GateUid>G2</ns:GateUid></ns:item>"), request.getMobileKeySignature());
        assertEquals(0, response.getResCode());
        assertEquals("none", response.getResultDetails());
        // getRndCredential returns the hex of the unswapped rndCredential, so the response undid
        // both the encryption and the swap.
        assertEquals(Utility.byteArrayToHex(rndCredential), response.getRndCredential());
        assertEquals(new GregorianCalendar(2025, 0, 31, 23, 59, 0).getTime(), response.getValidityEnd());
        // Each ns:item becomes one mobile key; the second item carries only GateUid.
        assertEquals(2, response.getCredentialMobileKeysResponse().size());
        CredentialMobileKey first = response.getCredentialMobileKeysResponse().get(0);
        assertEquals("G1", first.getGateUid());
        assertEquals("Door", first.getGateName());
        assertTrue(first.isEmergency());
        assertEquals("0102", first.getKeyRawData());
        assertEquals("G2", response.getCredentialMobileKeysResponse().get(1).getGateUid());

        // later requests sign appUID || rnda with key = 2nd half, IV = 1st half of rndCredential
        CredentialMobileKeyRequest signed = new CredentialMobileKeyRequest(APP_UID, null, response.getRndCredential());
        String sig2 = signed.getXML().replaceAll(".*<urn:signature>([0-9A-F]+)</urn:signature>.*", "$1");
        // Key is bytes 16-31 and IV bytes 0-15 of rndCredential; only the appUID block is checked.
        byte[] plain2 = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(rndCredential, 16, 32), Arrays.copyOf(rndCredential, 16),
                Utility.hexToByteArray(sig2));
        assertArrayEquals(Utility.hexToByteArray(APP_UID), Arrays.copyOf(plain2, 16));
    }

    @Test
    public void postsTheEnvelopeAndRejectsHttpErrors() throws Exception {
        // Loopback with port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Request method, Content-type header and request body, in that order, as last seen by the
        // server.
        final String[] seen = new String[3];
        server.createContext("/api", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestHeaders().getFirst("Content-type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads until read returns no more bytes.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            seen[2] = buf.toString("UTF-8");
            byte[] answer = reply("<ns:Version>5.1</ns:Version>").getBytes(StandardCharsets.UTF_8);
            // Only SystemGetVersion gets 200; any other request gets 500 with the same valid reply
            // body, so the client's status check alone decides.
            exchange.sendResponseHeaders(seen[2].contains("SystemGetVersion") ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Logging is switched on so the logger's text can be checked for the request entry.
        SoapLoggerFactory.getSoapLogger().setEnable(true);
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            V364WebService service = V364WebService.getInstance();
            service.setUrl(base);
            // The context supplies MAC address "a1b2c3", which the init request sends uppercased.
            service.setIV364Context(() -> "a1b2c3");
            assertEquals("5.1", service.getSystemVersion().getVersion());
            assertEquals("POST", seen[0]);
            assertEquals("text/xml; charset=utf-8", seen[1]);
            assertEquals(new SystemGetVersion().getXML(), seen[2]);
            try {
                service.getSystemRemoteInit("Tom");
                fail();
            } catch (SoapException expected) {
                // seen[2] holds the init request, so it was sent before the 500 status made the
                // call fail.
                assertTrue(seen[2].contains("<urn:MacAddress>A1B2C3</urn:MacAddress>"));
            }
            assertTrue(SoapLoggerFactory.getSoapLogger().toString().contains("SoapRequestLog"));
        } finally {
            // The finally block turns logging off again and stops the server even when an
            // assertion fails.
            SoapLoggerFactory.getSoapLogger().setEnable(false);
            server.stop(0);
        }
        // the stopped server fails the encrypted probe: the address still goes out over https
        String stopped = server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api";
        // The probe gets no answer from the stopped server, and validateUrl still returns the
        // scheme-less input prefixed with https.
        assertEquals("https://" + stopped, Soap.validateUrl(stopped));
    }
}
