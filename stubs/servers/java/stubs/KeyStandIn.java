package stubs;

import com.valmerel.csr.cmd.APDU.CsrAPDUExchange;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;
import com.valmerel.csr.cmd.Frame.CsrFrame;
import com.valmerel.csr.cmd.Frame.CsrFrameHeaderFlags;
import com.valmerel.csr.utils.CsrUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ValueType;

/**
 * Stand-in for a Bluetooth key, written from the SDK's calls (ScanTask and
 * BtleDeviceScanResultCodec, IseoApplicationF9000ON, KeyValidationStepTask, IseoIBTBootloader and
 * UpdateFirmwareTask), on BlePeer. It holds a key's state and reuses the SDK's CSR frames.
 *
 * Application (advertises service data F0 03 F0 45 01, name "F9KS" + serial, CSL link): answers
 * each APDU chunk of the phone with an APDU response; after READY it sends its presentation, after
 * a PING one message back, after a PIN activation request its result. Every other phone message
 * is data of the V364 platform, relayed by the phone; the platform stand-in and this key agree on
 * it (all msgpack):
 * - key to platform: {@code cmd, [seq, "", [family, type, serial, fw + "*", battery, 0,0,0,0,0,
 *   activationMode, pinLength]]}, cmd 0x90 for the presentation, 0x91 for the state after a write;
 *   the SDK reads the same layout as the key presentation (and drops the last character of fw);
 * - platform to key: a map of changes, str keys "family", "type", "battery" (int), "fw" (str),
 *   "activationMode" (int), "pin" (str), "pinValidUntil" (str, yyyy-MM-dd), "boot" (bool). The
 *   key answers with 0x91, except after "boot": true, where it drops the link and restarts in its
 *   bootloader.
 *
 * Bootloader (service data 00 01 00 01 00 01 00 00 00 01, plain SLIP link): firmware ids
 * #1 (application, "MH11H" + fw) and #2 (bootloader, "MH11J" + bootloaderFw), max payload, and an
 * upload whose image is the text "MH11H &lt;maj&gt;.&lt;min&gt;.&lt;build&gt;" on each line; once applied, the key
 * restarts in its application with that version when the phone leaves.
 *
 * A link with no traffic for IDLE_MS is dropped by the key, which then advertises again; the SDK
 * pings a connected key every 3 s (KeepAliveTask) to keep it.
 */
public class KeyStandIn extends BlePeer {

    private static final byte[] APPLICATION_ADV = {(byte) 0xF0, 0x03, (byte) 0xF0, 0x45, 0x01};
    private static final byte[] BOOTLOADER_ADV = {0x00, 0x01, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01};
    private static final byte[] READY = {(byte) 0x96, 0x4B, 0x02};
    private static final byte[] PING = {(byte) 0xCC, (byte) 0xFD, (byte) 0x90};
    private static final byte[] FOOTER = "EndOfTrans".getBytes(StandardCharsets.US_ASCII);
    private static final int MAX_PAYLOAD = 256;
    private static final long IDLE_MS = 8000;
    private static final ScheduledExecutorService WATCH = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "key-idle");
        t.setDaemon(true);
        return t;
    });

    public volatile String serial;
    public volatile int family = 4;
    public volatile int type = 2;
    public volatile String fw = "1.7.3";
    public volatile int battery = 3;
    /** 0 none, 1 basic (PIN), 2 always. */
    public volatile int activationMode;
    public volatile String pin = "";
    /** Last day ("yyyy-MM-dd") the PIN activates the key; null for no end. */
    public volatile String pinValidUntil;
    public volatile boolean bootloader;
    public volatile String bootloaderFw = "1.6.0";

    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private int seq;
    private byte[] image;
    private boolean applied;
    private volatile long lastTraffic;
    private ScheduledFuture<?> idleWatch;

    public KeyStandIn(String address, String serial) {
        super(address);
        this.serial = serial;
    }

    @Override
    public void start() {
        super.start();
        idleWatch = WATCH.scheduleWithFixedDelay(() -> {
            if (isLinked() && System.currentTimeMillis() - lastTraffic > IDLE_MS) {
                dropLink();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void stop() {
        if (idleWatch != null) {
            idleWatch.cancel(false);
        }
        super.stop();
    }

    @Override
    protected byte[] advertisingData() {
        return adStructures("F9KS" + serial, 0x180A, bootloader ? BOOTLOADER_ADV : APPLICATION_ADV);
    }

    @Override
    protected boolean secureLink() {
        lastTraffic = System.currentTimeMillis();
        message.reset();
        seq = 0;
        return !bootloader;
    }

    @Override
    protected void onLinkClosed() {
        if (applied) {
            applied = false;
            bootloader = false;
        }
    }

    @Override
    protected void onData(byte[] data) throws Exception {
        lastTraffic = System.currentTimeMillis();
        CsrFrame frame = new CsrFrame(data);
        byte cls = frame.getCsrFrameHeader().getClassId();
        byte cmd = frame.getCsrFrameHeader().getCmdId();
        byte[] payload = frame.getPayload().getData();
        if (bootloader) {
            send(response(cls, cmd, bootCommand(cls, cmd, payload)));
        } else if (cls == 0x05 && cmd == 0x20 && payload.length > 0) {
            // an empty APDU request is the phone's ACK of a key message: no answer
            send(response(cls, cmd, new byte[0]));
            message.write(payload);
            byte[] m = message.toByteArray();
            if (Arrays.equals(m, READY)) {
                message.reset();
                sendMessage(state(0x90));
            } else if (m.length >= FOOTER.length && Arrays.equals(Arrays.copyOfRange(m, m.length - FOOTER.length, m.length), FOOTER)) {
                message.reset();
                onMessage(Arrays.copyOf(m, m.length - FOOTER.length));
            }
        }
    }

    private void onMessage(byte[] m) throws Exception {
        if (Arrays.equals(m, PING)) {
            sendMessage(m);
            return;
        }
        if (m.length >= 3 && (m[0] & 0xFF) == 0xCC && (m[1] & 0xFF) == 0x9D && (m[2] & 0xFF) == 0x91) {
            return; // the phone closes its session
        }
        MessageUnpacker in = MessagePack.newDefaultUnpacker(m);
        if (in.getNextFormat().getValueType() == ValueType.INTEGER && in.unpackInt() == 0xBF) {
            in.unpackArrayHeader();
            sendMessage(activate(in.unpackString()));
        } else if (in.getNextFormat().getValueType() == ValueType.MAP && applyPlatformWrite(in)) {
            Thread.sleep(200);
            bootloader = true;
            dropLink();
        } else {
            sendMessage(state(0x91));
        }
    }

    /** Applies the platform's changes; true when it asks the key to restart in its bootloader. */
    private boolean applyPlatformWrite(MessageUnpacker in) throws Exception {
        boolean boot = false;
        for (int n = in.unpackMapHeader(); n > 0; n--) {
            String name = in.unpackString();
            switch (name) {
                case "family": family = in.unpackInt(); break;
                case "type": type = in.unpackInt(); break;
                case "battery": battery = in.unpackInt(); break;
                case "fw": fw = in.unpackString(); break;
                case "activationMode": activationMode = in.unpackInt(); break;
                case "pin": pin = in.unpackString(); break;
                case "pinValidUntil": pinValidUntil = in.unpackString(); break;
                case "boot": boot = in.unpackBoolean(); break;
                default: in.skipValue();
            }
        }
        return boot;
    }

    /**
     * PIN activation: [0xBE, [signals, result]]; a right PIN ends the key's need for activation,
     * unless it is out of date.
     */
    private byte[] activate(String given) throws Exception {
        int signals = 1;
        int result = 15; // nothing to activate
        if (activationMode == 1) {
            boolean expired = pinValidUntil != null && LocalDate.parse(pinValidUntil).isBefore(LocalDate.now());
            result = !given.equals(pin) ? 4 : expired ? 5 : 0;
            signals = result == 0 ? 0 : 1;
            if (result == 0) {
                activationMode = 0;
            }
        }
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        p.packInt(0xBE);
        p.packArrayHeader(2);
        p.packInt(signals);
        p.packInt(result);
        return p.toByteArray();
    }

    private byte[] state(int cmd) throws Exception {
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        p.packInt(cmd);
        p.packArrayHeader(3);
        p.packInt(seq++);
        p.packString("");
        p.packArrayHeader(12);
        p.packInt(family);
        p.packInt(type);
        p.packString(serial);
        p.packString(fw + "*");
        p.packInt(battery);
        for (int i = 0; i < 5; i++) {
            p.packInt(0);
        }
        p.packInt(activationMode);
        p.packInt(pin.length());
        return p.toByteArray();
    }

    /** One key message: an unsolicited APDU request carrying the message and its footer. */
    private void sendMessage(byte[] m) throws Exception {
        byte[] data = Arrays.copyOf(m, m.length + FOOTER.length);
        System.arraycopy(FOOTER, 0, data, m.length, FOOTER.length);
        send(new CsrAPDUExchange().createRequest(data));
    }

    private byte[] bootCommand(byte cls, byte cmd, byte[] payload) throws Exception {
        if (cls == 0x00 && cmd == 0x03) {
            return CsrUtils.concatenateByteArrays(new CsrFirmwareId(1, (byte) 1).encode(), new CsrFirmwareId(2, (byte) 2).encode());
        } else if (cls == 0x00 && cmd == 0x04) {
            String info = new CsrFirmwareId(payload).getDeviceId() == 1 ? "#1 MH11H " + fw : "#2 MH11J " + bootloaderFw;
            return info.getBytes(StandardCharsets.UTF_8);
        } else if (cls == 0x00 && cmd == 0x21) {
            return CsrUtils.numberToByteArray(MAX_PAYLOAD, 2);
        } else if (cls == 0x04 && cmd == 0x20) {
            image = new byte[CsrUtils.decodeIntegerOffset(payload, 1)];
            return new byte[] {0, 0, 0, 1};
        } else if (cls == 0x04 && cmd == 0x30) {
            Thread.sleep(20); // as a key writing the block to its flash
            int offset = CsrUtils.decodeIntegerOffset(payload, 4);
            System.arraycopy(payload, 8, image, offset, payload.length - 8);
        } else if (cls == 0x04 && cmd == 0x40) {
            String text = new String(image, StandardCharsets.US_ASCII);
            if (text.startsWith("MH11H ")) {
                fw = text.split("\n")[0].substring(6).trim();
                applied = true;
            }
        }
        return payload.length > 0 && cls == 0x00 && cmd == (byte) 0x80 ? payload : new byte[0];
    }

    private static byte[] response(byte cls, byte cmd, byte[] payload) throws Exception {
        CsrFrame frame = new CsrFrame(cls, cmd);
        frame.setPayload(payload);
        frame.getCsrFrameHeader().getFlags().setFlag(CsrFrameHeaderFlags.BitDescriptor.RESPONSE, true);
        return frame.getBytes();
    }
}
