package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.valmerel.soap.Utility;
import com.valmerel.soap.V364Aes128;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the V364 platform, written from the SDK's SOAP calls (com.valmerel.soap.command,
 * the webresponse parsers, IseoPlatformApi and the tasks that call it). SOAP 1.1 posted to
 * "&lt;address&gt;/api"; replies are whitespace-free XML whose elements carry the "ns:" prefix the SAX
 * parsers match on. A call from a device (MAC) the platform has not enrolled, a key marked "down",
 * a bad credential signature and an unknown method are answered with a SOAP Fault (HTTP 500).
 *
 * All state lives in the "v364" object of the stand-ins' data (StandIns: standins.json), so tests
 * read and change it with StandIns.get / StandIns.set("/v364/..."):
 * - registrationCodes: {code: {}}; SystemRemoteInit with an unknown InitKey gets -725, a device
 *   already enrolled with another code -726; otherwise the device is enrolled by MAC.
 * - devices: {MAC: {name, encoderId, registrationCode, autonomousMode, slaveModeEnabled,
 *   slaveRequest, varCfgData, lastKey, pendingFirmware, appResult}}, written on enrolment.
 *   SystemPolling answers Status SlaveRequest once while slaveRequest is true; a poll without
 *   delayTime is held up to POLL_HOLD_MS (long poll) unless one is pending.
 * - keys: {serial: {status ok|suspended|revoked|expired|unknown, validityStart, validityEnd
 *   (platform dates), result + details (override the status), write {map sent to the key before
 *   the end}, firmware "maj.min.build" (offered when the key presents another), forced (send the
 *   firmware at once: SlaveFwUpdate), down (HTTP 500)}}; a serial not listed is UnknownKey.
 * - mobileKeychain: {validityStart, validityEnd, validationEnd, invitationCodes {code: {appUID}},
 *   credentials [{gateUid, gateName, gateDescription, gateDeviceType, emergency, alwaysOpen,
 *   openOnPrivacy, takeOwnership, resetOwnership, keyRawData}], enrolled {appUID: rndCredential}}.
 * - logs: the records LogAppendMobileAccess brought; skipped: true after a skipped firmware update.
 *
 * Key data (requestData, hex of msgpack) is agreed with KeyStandIn: the key sends
 * {@code cmd (0x90 presentation, 0x91 state after a write), [seq, "", [family, type, serial,
 * fw + one char, battery, ...]]}; the platform sends a map of changes ("boot": true sends the key
 * to its bootloader). The firmware file is a text IFB for CsrIfbRawFile.
 */
public final class V364PlatformStandIn implements HttpHandler {

    /** How long a poll without delayTime is held when nothing is pending. */
    static final long POLL_HOLD_MS = 2000;
    private static final String BOOT = "81A4626F6F74C3"; // msgpack {"boot": true}
    private static final byte[] ZERO = new byte[16];

    private final ObjectNode data;
    private final ObjectNode initial;
    private final SecureRandom random = new SecureRandom();

    public V364PlatformStandIn(JsonNode data) {
        this.data = data instanceof ObjectNode ? (ObjectNode) data : JsonNodeFactory.instance.objectNode();
        this.initial = this.data.deepCopy();
    }

    // --- what tests and other stand-ins call ---

    /** Back to the data it was built with. */
    public synchronized void reset() {
        data.removeAll();
        data.setAll(initial.deepCopy());
    }

    /** Adds or replaces a key: status ok|suspended|revoked|expired|unknown, firmware to offer or null. */
    public synchronized void registerKey(String serial, String status, String firmware) {
        ObjectNode key = data.with("keys").putObject(serial).put("status", status);
        if (firmware != null) {
            key.put("firmware", firmware);
        }
    }

    /** Makes the enrolled device's next poll answer SlaveRequest; false if it is not enrolled. */
    public synchronized boolean requestSlave(String mac) {
        JsonNode device = data.path("devices").path(mac);
        if (device.isObject()) {
            ((ObjectNode) device).put("slaveRequest", true);
        }
        return device.isObject();
    }

    /** The log records received so far (a copy). */
    public synchronized ArrayNode logs() {
        return data.withArray("logs").deepCopy();
    }

    // --- SOAP ---

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/api")) {
            StandIns.send(exchange, "GET".equals(exchange.getRequestMethod()) ? 200 : 404, "text/plain", "V364 platform stand-in");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        try {
            Element call = call(body);
            reply = call.getLocalName().equals("SystemPolling") ? poll(call) : answer(call);
        } catch (Fault fault) {
            StandIns.send(exchange, 500, "text/xml; charset=utf-8", envelope("<soapenv:Fault><faultcode>soapenv:"
                    + fault.code + "</faultcode><faultstring>" + escape(fault.getMessage()) + "</faultstring></soapenv:Fault>"));
            return;
        }
        StandIns.send(exchange, 200, "text/xml; charset=utf-8", reply);
    }

    private synchronized String answer(Element call) throws Fault {
        String method = call.getLocalName();
        switch (method) {
            case "SystemRemoteInit":
                return remoteInit(call);
            case "SystemRemoteRequest":
                return remoteRequest(call);
            case "CredentialGetMobileKeychain":
                return mobileKeychain(call);
            case "LogAppendMobileAccess":
                ArrayNode logs = data.withArray("logs");
                NodeList items = call.getElementsByTagNameNS("*", "item");
                for (int i = 0; i < items.getLength(); i++) {
                    ObjectNode record = logs.addObject();
                    for (Node child = items.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            String text = child.getTextContent();
                            if (text.matches("-?\\d+")) {
                                record.put(child.getLocalName(), Long.parseLong(text));
                            } else {
                                record.put(child.getLocalName(), text);
                            }
                        }
                    }
                }
                return response(method, resCode(0));
            default:
                throw new Fault("Client", "Method not supported: " + method);
        }
    }

    /** Enrols the device by MAC: an InitKey must be known, and a device keeps its first code. */
    private String remoteInit(Element call) {
        String mac = text(call, "MacAddress");
        String code = text(call, "InitKey");
        ObjectNode devices = data.with("devices");
        JsonNode known = devices.path(mac);
        if (code != null && !data.path("registrationCodes").has(code)) {
            return response("SystemRemoteInit", resCode(-725) + el("Description", "Invalid init code"));
        }
        if (code != null && known.hasNonNull("registrationCode") && !code.equals(known.path("registrationCode").asText())) {
            return response("SystemRemoteInit", resCode(-726) + el("Description", "Device already initialized"));
        }
        ObjectNode device = devices.with(mac);
        if (!device.has("encoderId")) {
            int next = 0;
            for (JsonNode other : devices) {
                next = Math.max(next, other.path("encoderId").asInt());
            }
            device.put("encoderId", next + 1);
        }
        device.put("name", text(call, "deviceName"));
        if (code != null) {
            device.put("registrationCode", code);
        }
        return response("SystemRemoteInit", resCode(0));
    }

    /** Answers at once with delayTime, else holds the poll until a slave request or POLL_HOLD_MS. */
    private String poll(Element call) throws Fault {
        String mac = text(call, "MACAddress");
        long end = System.currentTimeMillis() + (text(call, "delayTime") == null ? POLL_HOLD_MS : 0);
        while (true) {
            synchronized (this) {
                ObjectNode device = device(mac);
                boolean slave = device.path("slaveRequest").asBoolean();
                if (slave || System.currentTimeMillis() >= end) {
                    device.put("slaveRequest", false);
                    return response("SystemPolling", resCode(0)
                            + el("EncoderId", device.path("encoderId").asText())
                            + el("AutonomousMode", String.valueOf(device.path("autonomousMode").asBoolean()))
                            + el("Status", slave ? "SlaveRequest" : "NoRequest")
                            + el("SlaveModeEnabled", String.valueOf(device.path("slaveModeEnabled").asBoolean()))
                            + el("VarCfgData", device.path("varCfgData").textValue()));
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new Fault("Server", "interrupted");
            }
        }
    }

    private String remoteRequest(Element call) throws Fault {
        ObjectNode device = device(text(call, "MACAddress"));
        String type = String.valueOf(text(call, "requestType"));
        switch (type) {
            case "KeyRequest":
                return keyRequest(device, String.valueOf(text(call, "requestData")));
            case "KeyBootPresentation": {
                String version = device.path("pendingFirmware").textValue();
                if (version == null) {
                    return response("SystemRemoteRequest", resCode(-1) + el("Description", "No firmware for this device"));
                }
                return response("SystemRemoteRequest", resCode(0) + firmwareFile(version));
            }
            case "AppResultNotification":
                String result = String.valueOf(text(call, "appResult"));
                device.put("appResult", result);
                data.put("skipped", !"0".equals(result));
                return response("SystemRemoteRequest", resCode(0));
            default:
                throw new Fault("Client", "Request type not supported: " + type);
        }
    }

    /**
     * One relay step: a pending write goes to the key first (SlaveWrite, the key answers 0x91),
     * then the end: the key's result, with a firmware offer (AutoFwUpdateRequest, the key sent to
     * its bootloader) or, when forced, the firmware itself (SlaveFwUpdate).
     */
    private String keyRequest(ObjectNode device, String requestData) throws Fault {
        String[] presented = presentation(requestData); // cmd, family, type, serial, fw, battery
        if (presented == null) {
            return response("SystemRemoteRequest", resCode(0) + el("Status", "OperationEnd")
                    + el("Result", "OpPhisicalError") + el("ResultDetails", "DecodeError"));
        }
        String serial = presented[3];
        device.put("lastKey", serial);
        JsonNode key = data.path("keys").path(serial);
        if (key.path("down").asBoolean()) {
            throw new Fault("Server", "Key service unavailable");
        }
        if (presented[0].equals("144") && key.path("write").isObject()) { // 0x90: the key's presentation
            return response("SystemRemoteRequest", resCode(0) + el("requestData", msgpack(key.path("write"))) + el("Status", "SlaveWrite"));
        }
        String[] outcome = outcome(key);
        String firmware = key.path("firmware").textValue();
        StringBuilder reply = new StringBuilder(resCode(0));
        if (firmware != null && !firmware.equals(presented[4])) {
            device.put("pendingFirmware", firmware);
            boolean forced = key.path("forced").asBoolean();
            reply.append(el("requestData", BOOT)).append(el("Status", forced ? "SlaveFwUpdate" : "AutoFwUpdateRequest"))
                    .append(el("NewFirmwareType", "MH11H")).append(el("NewFirmwareVersion", firmware));
            if (forced) {
                reply.append(firmwareFile(firmware));
            }
        } else {
            reply.append(el("Status", "OperationEnd"));
        }
        reply.append(el("Result", outcome[0])).append(el("ResultDetails", outcome[1]));
        reply.append("<ns:KeyInfo>").append(el("KeyFamily", presented[1])).append(el("KeyType", presented[2]))
                .append(el("KeySerialNumber", serial)).append(el("BatteryLevel", presented[5]))
                .append(el("FwVer", presented[4])).append(el("KeyStatus", key.isMissingNode() ? "unknown" : key.path("status").asText("ok")))
                .append(el("ValidityStart", key.path("validityStart").textValue()))
                .append(el("ValidityEnd", key.path("validityEnd").textValue())).append("</ns:KeyInfo>");
        return response("SystemRemoteRequest", reply.toString());
    }

    /** Result and details: given ones, else from the key's status and validity end. */
    private static String[] outcome(JsonNode key) {
        if (key.isMissingNode()) {
            return new String[] {"OpPhisicalError", "UnknownKey"};
        }
        if (key.has("result")) {
            return new String[] {key.path("result").asText(), key.path("details").textValue()};
        }
        String status = key.path("status").asText("ok");
        if (status.equals("ok") && key.hasNonNull("validityEnd")) {
            try {
                if (Utility.DateToString(key.path("validityEnd").asText()).before(new Date())) {
                    status = "expired";
                }
            } catch (java.text.ParseException e) {
                status = "unknown";
            }
        }
        switch (status) {
            case "ok": return new String[] {"OpSuccess", null};
            case "suspended": return new String[] {"OpLogicalError", "KeySuspended"};
            case "revoked": return new String[] {"OpLogicalError", "Revoked"};
            case "expired": return new String[] {"OpLogicalError", "Expired"};
            case "unknown": return new String[] {"OpPhisicalError", "UnknownKey"};
            default: return new String[] {"OpLogicalError", "InvalidKey"};
        }
    }

    /** cmd, family, type, serial, fw (its last character dropped, as the SDK does), battery; null if unreadable. */
    private static String[] presentation(String hex) {
        Msgpack in = new Msgpack(Utility.hexToByteArray(hex));
        try {
            long cmd = in.integer();
            in.array();
            in.scalar();
            in.scalar();
            in.array();
            long family = in.integer();
            long type = in.integer();
            String serial = in.string();
            String fw = in.string();
            return new String[] {String.valueOf(cmd), String.valueOf(family), String.valueOf(type), serial,
                    fw.substring(0, fw.length() - 1), String.valueOf(in.integer())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The platform's changes for the key: a msgpack map of the JSON object's scalar fields, as hex. */
    private static String msgpack(JsonNode write) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x80 | write.size());
        for (Iterator<Map.Entry<String, JsonNode>> it = write.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            Msgpack.string(out, field.getKey());
            JsonNode value = field.getValue();
            if (value.isBoolean()) {
                out.write(value.asBoolean() ? 0xC3 : 0xC2);
            } else if (value.isIntegralNumber()) {
                out.write(0xD2); // int 32
                out.writeBytes(new byte[] {(byte) (value.asInt() >> 24), (byte) (value.asInt() >> 16), (byte) (value.asInt() >> 8), (byte) value.asInt()});
            } else {
                Msgpack.string(out, value.asText());
            }
        }
        return Utility.byteArrayToHex(out.toByteArray());
    }

    /**
     * The few msgpack forms the key data uses (ints, strings, booleans, arrays), by hand: the
     * library's packer cannot start in the class loader the stand-ins run in next to android-all.
     */
    private static final class Msgpack {
        private final byte[] bytes;
        private int at;

        Msgpack(byte[] bytes) {
            this.bytes = bytes;
        }

        private int next() {
            return bytes[at++] & 0xFF;
        }

        private long unsigned(int size) {
            long value = 0;
            for (int i = 0; i < size; i++) {
                value = (value << 8) | next();
            }
            return value;
        }

        long integer() {
            int t = next();
            if (t <= 0x7F || t >= 0xE0) {
                return (byte) t;
            }
            switch (t) {
                case 0xCC: return unsigned(1);
                case 0xCD: return unsigned(2);
                case 0xCE: return unsigned(4);
                case 0xD0: return (byte) unsigned(1);
                case 0xD1: return (short) unsigned(2);
                case 0xD2: return (int) unsigned(4);
                default: throw new IllegalArgumentException("not an int: " + t);
            }
        }

        String string() {
            int t = next();
            int size = (t & 0xE0) == 0xA0 ? t & 0x1F : t == 0xD9 ? (int) unsigned(1) : t == 0xDA ? (int) unsigned(2) : -1;
            if (size < 0) {
                throw new IllegalArgumentException("not a string: " + t);
            }
            at += size;
            return new String(bytes, at - size, size, StandardCharsets.UTF_8);
        }

        int array() {
            int t = next();
            if ((t & 0xF0) == 0x90) {
                return t & 0x0F;
            }
            if (t == 0xDC) {
                return (int) unsigned(2);
            }
            throw new IllegalArgumentException("not an array: " + t);
        }

        /** Passes over one int, string, boolean or nil. */
        void scalar() {
            int t = bytes[at] & 0xFF;
            if (t == 0xC0 || t == 0xC2 || t == 0xC3) {
                at++;
            } else if ((t & 0xE0) == 0xA0 || t == 0xD9 || t == 0xDA) {
                string();
            } else {
                integer();
            }
        }

        static void string(ByteArrayOutputStream out, String text) {
            byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
            if (utf8.length < 32) {
                out.write(0xA0 | utf8.length);
            } else {
                out.write(0xD9);
                out.write(utf8.length);
            }
            out.writeBytes(utf8);
        }
    }

    /** Name, MD5 and Data of a text IFB file for the key application at that version. */
    private static String firmwareFile(String version) {
        // The version's line over and over: an image of several upload blocks, so the app shows its progress.
        String image = Base64.getEncoder().encodeToString(("MH11H " + version + "\n").repeat(256).getBytes(StandardCharsets.US_ASCII));
        String ifb = "# IFB file MH11H " + version + "\n" + image + "\n";
        String file = Base64.getEncoder().encodeToString(ifb.getBytes(StandardCharsets.UTF_8));
        return el("Name", "MH11H_" + version + ".ifb") + el("MD5", Utility.MD5(file)) + el("Data", file);
    }

    /**
     * Enrolment (signature under the all-zero key) gives the app a new rndCredential; later calls
     * are signed under the one it holds. Either way the reply carries the rndCredential, sealed
     * under this call's rnda, and the credentials of every gate.
     */
    private String mobileKeychain(Element call) throws Fault {
        String method = "CredentialGetMobileKeychain";
        String appUid = String.valueOf(text(call, "appUID")).toUpperCase();
        String invitation = text(call, "invitationCode");
        byte[] signature = Utility.hexToByteArray(String.valueOf(text(call, "signature")));
        ObjectNode chain = data.with("mobileKeychain");
        ObjectNode enrolled = chain.with("enrolled");
        byte[] rnda = null;
        if (enrolled.has(appUid) && invitation == null) {
            byte[] held = Utility.hexToByteArray(enrolled.path(appUid).asText());
            rnda = rnda(new V364Aes128(Arrays.copyOfRange(held, 16, 32), Arrays.copyOf(held, 16)).decrypt(signature), appUid);
        }
        if (rnda == null) {
            rnda = rnda(new V364Aes128(ZERO, ZERO).decrypt(signature), appUid);
            if (rnda == null) {
                throw new Fault("Client", "Signature not valid");
            }
            if (invitation != null) {
                JsonNode code = chain.path("invitationCodes").path(invitation);
                if (!code.isObject()) {
                    return response(method, resCode(-790) + el("Description", "Invitation code not valid"));
                }
                if (code.hasNonNull("appUID") && !appUid.equals(code.path("appUID").asText())) {
                    return response(method, resCode(-791) + el("Description", "Invitation code already used"));
                }
                ((ObjectNode) code).put("appUID", appUid);
            }
            byte[] fresh = new byte[32];
            random.nextBytes(fresh);
            enrolled.put(appUid, Utility.byteArrayToHex(fresh));
        }
        byte[] rndCredential = Utility.hexToByteArray(enrolled.path(appUid).asText());
        StringBuilder reply = new StringBuilder(resCode(0))
                .append(el("Signature", Utility.byteArrayToHex(new V364Aes128(swap(rnda), rnda).encrypt(swap(rndCredential)))))
                .append(el("ValidityStart", chain.path("validityStart").textValue()))
                .append(el("ValidityEnd", chain.path("validityEnd").textValue()))
                .append(el("ValidationEnd", chain.path("validationEnd").textValue()));
        for (JsonNode gate : chain.path("credentials")) {
            reply.append("<ns:item>");
            for (String field : new String[] {"GateUid", "GateName", "GateDescription", "GateDeviceType", "Emergency",
                    "AlwaysOpen", "OpenOnPrivacy", "TakeOwnership", "ResetOwnership", "KeyRawData"}) {
                reply.append(el(field, gate.path(Character.toLowerCase(field.charAt(0)) + field.substring(1)).asText()));
            }
            reply.append("</ns:item>");
        }
        return response(method, reply.toString());
    }

    /** The rnda of a decrypted signature (appUID || rnda), or null when it does not start with the appUID. */
    private static byte[] rnda(byte[] plain, String appUid) {
        byte[] uid = Utility.hexToByteArray(appUid);
        if (plain.length != 32 || uid.length != 16 || !Arrays.equals(Arrays.copyOf(plain, 16), uid)) {
            return null;
        }
        return Arrays.copyOfRange(plain, 16, 32);
    }

    private static byte[] swap(byte[] bytes) {
        byte[] swapped = new byte[bytes.length];
        int half = bytes.length / 2;
        System.arraycopy(bytes, half, swapped, 0, half);
        System.arraycopy(bytes, 0, swapped, half, half);
        return swapped;
    }

    // --- XML ---

    private ObjectNode device(String mac) throws Fault {
        JsonNode device = data.path("devices").path(String.valueOf(mac));
        if (!device.isObject()) {
            throw new Fault("Client", "Device not enrolled: " + mac);
        }
        return (ObjectNode) device;
    }

    /** The element inside the SOAP Body: the method called. */
    private static Element call(byte[] body) throws Fault {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            NodeList bodies = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                    .getElementsByTagNameNS("*", "Body");
            for (Node child = bodies.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    return (Element) child;
                }
            }
        } catch (Exception e) {
            throw new Fault("Client", "Not a SOAP request: " + e.getMessage());
        }
        throw new Fault("Client", "Empty SOAP body");
    }

    /** Text of the first child element of that name, or null. */
    private static String text(Element call, String name) {
        NodeList found = call.getElementsByTagNameNS("*", name);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }

    private static String resCode(int code) {
        return el("ResCode", String.valueOf(code));
    }

    /** An ns: element, or nothing for a null value. */
    private static String el(String name, String value) {
        return value == null ? "" : "<ns:" + name + ">" + escape(value) + "</ns:" + name + ">";
    }

    private static String response(String method, String children) {
        return envelope("<ns:" + method + "Response>" + children + "</ns:" + method + "Response>");
    }

    private static String envelope(String body) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"urn:IseoOFLACS\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Answered as a SOAP Fault with HTTP 500. */
    private static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
