package stubs;

import com.valmerel.csr.cmd.Frame.CsrFrame;
import com.valmerel.csr.cmd.Frame.CsrFrameHeaderFlags;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.LockRequestCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRequest;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.LockResponseCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockBatteryStatus;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockErrorCode;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCopyNumber;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCredentialId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogEventDate;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogGateId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogOperation;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogResult;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockMainResult;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.BatteryStatus;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a lock that takes mobile credentials, written from the SDK's calls
 * (BtleDeviceScanResultCodec and LockScanInfoCodec, IseoLock, CommandTask and the lock codecs), on
 * BlePeer. It reuses the SDK's CSR frames and lock codecs.
 *
 * It advertises service data under 0x180A: byte[1] the product code (16..47: a lock), byte[2] its
 * state (low nibble 0 idle, 2 always open, 3 emergency; bit 7 always open active), with the local
 * name the credential's GateUid, and links over CSL. It answers the CSR mobile-credential commands
 * (class 0xF0): 1 open, 2/3 always open on/off, 4/5 emergency on/off, 6 reset ownership, each with
 * a LockRequest (msgpack [mobile UID, random value, credential, pin]). A credential equal to
 * keyRawData (hex, any case) is obeyed; any other is refused (MR_LOGICALERR, UNKNOWNCREDENTIAL).
 * Each command adds a record to log; a reply carries the records the phone has not yet
 * acknowledged and the battery, and the phone's ACK (cmd 0, same payload) clears them.
 */
public class LockStandIn extends BlePeer {

    private static final int PRODUCT_CODE = 0x20;

    public final String gateUid;
    public volatile String keyRawData;
    public volatile int gateId = 1;
    public volatile boolean alwaysOpen;
    public volatile boolean emergency;
    public volatile int battery = BatteryStatus.BATTERY_OK.getValue();
    /** Every command the lock was given, in order. */
    public final List<LockLogRecord> log = new CopyOnWriteArrayList<>();

    private final List<LockLogRecord> unsent = new ArrayList<>();

    public LockStandIn(String address, String gateUid, String keyRawData) {
        super(address);
        this.gateUid = gateUid;
        this.keyRawData = keyRawData;
    }

    @Override
    protected byte[] advertisingData() {
        int state = emergency ? 0x03 : alwaysOpen ? 0x82 : 0x00;
        return adStructures(gateUid, 0x180A, new byte[] {0x01, PRODUCT_CODE, (byte) state});
    }

    @Override
    protected boolean secureLink() {
        return true;
    }

    @Override
    protected void onData(byte[] data) throws Exception {
        CsrFrame frame = new CsrFrame(data);
        byte cls = frame.getCsrFrameHeader().getClassId();
        byte cmd = frame.getCsrFrameHeader().getCmdId();
        byte[] reply = new byte[0];
        if (cls == (byte) 0xF0 && cmd == 0) {
            synchronized (unsent) {
                unsent.clear();
            }
        } else if (cls == (byte) 0xF0 && cmd >= 1 && cmd <= 6) {
            reply = LockResponseCodec.encode(command(cmd, LockRequestCodec.decode(frame.getPayload().getData())));
        }
        CsrFrame response = new CsrFrame(cls, cmd);
        response.setPayload(reply);
        response.getCsrFrameHeader().getFlags().setFlag(CsrFrameHeaderFlags.BitDescriptor.RESPONSE, true);
        send(response.getBytes());
    }

    private LockResponse command(int cmd, LockRequest request) {
        boolean known = request.getCredential() != null && request.getCredential().getId().equalsIgnoreCase(keyRawData);
        if (known) {
            switch (cmd) {
                case 2: alwaysOpen = true; break;
                case 3: alwaysOpen = false; break;
                case 4: emergency = true; break;
                case 5: emergency = false; break;
                default: break;
            }
        }
        LogResult result = known ? LogResult.SUCCESS : LogResult.UNKNOWNCREDENTIAL;
        LockLogRecord record = new LockLogRecord(new LockLogEventDate(new Date()),
                new LockLogGateId(gateId), new LockLogOperation(new LogOperation(cmd == 6 ? 36 : cmd)),
                new LockLogResult(result), new LockLogCredentialId(log.size() + 1), new LockLogCopyNumber(0));
        log.add(record);
        List<LockLogRecord> records;
        synchronized (unsent) {
            unsent.add(record);
            records = new ArrayList<>(unsent);
        }
        return new LockResponse(new LockMainResult(known ? MessageResult.MR_SUCCESS : MessageResult.MR_LOGICALERR),
                new LockErrorCode(known ? ErrorCode.SUCCESS : ErrorCode.UNKNOWNCREDENTIAL),
                new LockBatteryStatus(BatteryStatus.getBatteryStatus(battery)), records);
    }
}
