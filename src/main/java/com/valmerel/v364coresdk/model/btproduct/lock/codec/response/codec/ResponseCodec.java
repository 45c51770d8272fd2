/*
 * Packs and unpacks a whole lock response as a MessagePack array holding the main result, the
 * error code, a nested array of log records and the battery status. Log records go through
 * LogListCodec, and I/O failures become LockCodecException. Decode accepts a body of three or four
 * elements and fills in a default battery status when the fourth is missing.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockBatteryStatus;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockErrorCode;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockMainResult;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILockLogRecord;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.BatteryStatus;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.ErrorCode;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.MessageResult;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class ResponseCodec implements ICodec<LockResponse> {
    public ResponseCodec() {
    }

    @Override
    public void encode(MessageBufferPacker packer, LockResponse model) throws LockCodecException {
        try {
            packer.packArrayHeader(4);
            // The main result is written as its enum ordinal, and decode indexes
            // MessageResult.values() with it, so reordering those constants changes the wire
            // values.
            packer.packInt(model.getMainResult().getResult().ordinal());
            packer.packInt(model.getErrorCode().getCode().getValue());
            // The log array header is packed here because LogListCodec.encode writes only records;
            // each entry is cast to LockLogRecord, so any other ILockLogRecord type throws
            // ClassCastException.
            packer.packArrayHeader(model.getLogRecords().size());
            ArrayList<LockLogRecord> arr = new ArrayList<>();
            for (ILockLogRecord logRecord : model.getLogRecords()) {
                arr.add((LockLogRecord) logRecord);
            }
            new LogListCodec().encode(packer, arr);
            // Battery status follows the log records, matching the decode order
            packer.packInt(model.getBatteryStatus().getBatteryStatus().getValue());
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockResponse decode(MessageUnpacker unpacker) throws LockCodecException {
        LockResponse model = new LockResponse();
        try {
            int bodyLength = unpacker.unpackArrayHeader();
            // Below three elements no fields are read, and the model keeps only the default
            // battery status.
            if (bodyLength >= 3) {
                // An ordinal outside MessageResult.values() throws ArrayIndexOutOfBoundsException,
                // which is not wrapped.
                model.setMainResult(new LockMainResult(MessageResult.values()[(Integer) CodecUtils.unpackValue(unpacker)]));
                model.setErrorCode(new LockErrorCode(ErrorCode.getErrorCode((Integer) CodecUtils.unpackValue(unpacker))));
                model.setLogRecords(new LogListCodec().decode(unpacker));
            }
            // With a header of 4, battery status comes from the fourth element; with a header of
            // 3, it is set to BATTERY_OK.
            if (bodyLength >= 4) {
                model.setLockBatteryStatus(new LockBatteryStatus(BatteryStatus.getBatteryStatus((Integer) CodecUtils.unpackValue(unpacker))));
            } else {
                model.setLockBatteryStatus(new LockBatteryStatus(BatteryStatus.BATTERY_OK));
            }
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return model;
    }
}
