/*
 * Writes and reads one lock log record as a six-element MessagePack array of integers in a fixed
 * order: event date seconds, gate id, operation, result, credential id and copy number. Fields are
 * matched by position only, so encode and decode must keep the same order. Any I/O failure is
 * rethrown as LockCodecException carrying only the original message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCopyNumber;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogCredentialId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogEventDate;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogGateId;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogOperation;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogResult;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogOperation;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.state.LogResult;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class LogCodec implements ICodec<LockLogRecord> {
    public LogCodec() {
    }

    @Override
    public void encode(MessageBufferPacker packer, LockLogRecord model) throws LockCodecException {
        try {
            // Every part of the record must be set, because a null part throws
            // NullPointerException before its integer is packed.
            packer.packArrayHeader(6);
            packer.packInt(model.getEventDate().getDateSeconds());
            packer.packInt(model.getGateId().getId());
            // Operation and result are written as numeric values, and decode maps them back
            // through LogOperation and LogResult.
            packer.packInt(model.getOperation().getOperation().getValue());
            packer.packInt(model.getResult().getResult().getValue());
            packer.packInt(model.getCredentialId().getId());
            packer.packInt(model.getCopyNumber().getNum());
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockLogRecord decode(MessageUnpacker unpacker) throws LockCodecException {
        LockLogRecord model = new LockLogRecord();
        try {
            int bodyLength = unpacker.unpackArrayHeader();
            // If the array has fewer than six elements, the record comes back with no fields set,
            // and elements past the sixth are not read here.
            if (bodyLength >= 6) {
                // Each value is cast to Integer, so a non-Integer element throws
                // ClassCastException rather than LockCodecException.
                model.setEventDate(new LockLogEventDate((Integer) CodecUtils.unpackValue(unpacker)));
                model.setGateId(new LockLogGateId((Integer) CodecUtils.unpackValue(unpacker)));
                model.setOperation(new LockLogOperation(new LogOperation((Integer) CodecUtils.unpackValue(unpacker))));
                model.setResult(new LockLogResult(LogResult.getResult((Integer) CodecUtils.unpackValue(unpacker))));
                model.setCredentialId(new LockLogCredentialId((Integer) CodecUtils.unpackValue(unpacker)));
                model.setCopyNumber(new LockLogCopyNumber((Integer) CodecUtils.unpackValue(unpacker)));
            }
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return model;
    }
}
