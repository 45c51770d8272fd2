/*
 * Checks LockResponseCodec, which maps a lock response to a msgpack array of main result, error
 * code, log records and battery status, and back. One test encodes a full response, reads its
 * first entries by hand to pin the wire values, then decodes it and compares every log field. The
 * other decodes hand-built short bodies: three entries with no battery, a log record with too few
 * fields, and a body too short to hold a result. These show which defaults and nulls the decoder
 * fills in.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogRecord;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.BatteryStatus;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Under Robolectric: msgpack reads android.os.Build when it finds it on the class path. */
@RunWith(RobolectricTestRunner.class)
public class LockResponseCodecTest {

    /**
     * Operation 50, result SUSPENDED and credential 300 stay fixed. Date, gate and copy number
     * vary, so two records can be told apart after decoding.
     */
    private static LockLogRecord record(int seconds, int gate, int copy) {
        return new LockLogRecord(new LockLogEventDate(seconds), new LockLogGateId(gate),
                new LockLogOperation(new LogOperation(50)), new LockLogResult(LogResult.SUSPENDED),
                new LockLogCredentialId(300), new LockLogCopyNumber(copy));
    }

    @Test
    public void roundTripKeepsResultErrorLogsAndBattery() throws Exception {
        // MR_LOGICALERR and GATEINVALID are chosen so that their wire values, 1 and 3, differ from
        // each other and from 0.
        LockResponse response = new LockResponse(new LockMainResult(MessageResult.MR_LOGICALERR),
                new LockErrorCode(ErrorCode.GATEINVALID), new LockBatteryStatus(BatteryStatus.BATTERY_LOW),
                Arrays.asList(record(86400, 7, 1), record(70000, 8, 2)));
        byte[] wire = LockResponseCodec.encode(response);

        // Main result goes out as its ordinal, the error code as its value.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(wire);
        assertEquals(4, unpacker.unpackArrayHeader());
        // MR_LOGICALERR goes out as ordinal 1. Reordering the MessageResult constants would change
        // the wire format.
        assertEquals(1, unpacker.unpackInt());
        // GATEINVALID goes out as its value 3, not as its ordinal.
        assertEquals(3, unpacker.unpackInt());
        // Third entry: the log array with both records. The battery entry that follows is left
        // unread here.
        assertEquals(2, unpacker.unpackArrayHeader());

        LockResponse decoded = LockResponseCodec.decode(wire);
        assertEquals(MessageResult.MR_LOGICALERR, decoded.getMainResult().getResult());
        assertEquals(ErrorCode.GATEINVALID, decoded.getErrorCode().getCode());
        assertEquals(BatteryStatus.BATTERY_LOW, decoded.getBatteryStatus().getBatteryStatus());
        assertEquals(2, decoded.getLogRecords().size());
        ILockLogRecord first = decoded.getLogRecords().get(0);
        // Event dates travel as seconds and come back unchanged: 86400 in, 86400 out.
        assertEquals(86400, first.getEventDate().getDateSeconds());
        assertEquals(7, first.getGateId().getId());
        // The operation is rebuilt from its value, so 50 survives even though it is not one of the
        // named operations.
        assertEquals(50, first.getOperation().getOperation().getValue());
        assertEquals(LogResult.SUSPENDED, first.getResult().getResult());
        assertEquals(300, first.getCredentialId().getId());
        assertEquals(1, first.getCopyNumber().getNum());
        assertEquals(2, decoded.getLogRecords().get(1).getCopyNumber().getNum());
    }

    @Test
    public void threeElementBodyAndShortLogRecord() throws Exception {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Three entries: result 0, error 0, a one-record log array, and no fourth battery entry.
        packer.packArrayHeader(3);
        packer.packInt(0);
        packer.packInt(0);
        packer.packArrayHeader(1);
        // The single record announces five fields and supplies none. That is short of the six the
        // decoder needs.
        packer.packArrayHeader(5);
        LockResponse decoded = LockResponseCodec.decode(packer.toByteArray());

        // No battery field: the lock is taken as OK.
        assertEquals(BatteryStatus.BATTERY_OK, decoded.getBatteryStatus().getBatteryStatus());
        // A wire value of 0 decodes to MR_SUCCESS and to ErrorCode.SUCCESS.
        assertEquals(MessageResult.MR_SUCCESS, decoded.getMainResult().getResult());
        assertEquals(ErrorCode.SUCCESS, decoded.getErrorCode().getCode());
        // A log record of fewer than six fields is kept empty.
        assertEquals(1, decoded.getLogRecords().size());
        // The short record still takes its place in the list, but its fields stay null.
        assertNull(decoded.getLogRecords().get(0).getCopyNumber());

        // A body too short for the result leaves it unset.
        packer = MessagePack.newDefaultBufferPacker();
        // Two entries announced and none given. The decoder sets nothing rather than failing.
        packer.packArrayHeader(2);
        decoded = LockResponseCodec.decode(packer.toByteArray());
        assertNull(decoded.getMainResult());
        // The log list is empty, not null, even when nothing was decoded.
        assertTrue(decoded.getLogRecords().isEmpty());
    }
}
