/*
 * Encodes and decodes a list of lock log records, passing each element to LogCodec.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.response.codec;

import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class LogListCodec implements ICodec<List<LockLogRecord>> {
    public LogListCodec() {
    }

    @Override
    public void encode(MessageBufferPacker packer, List<LockLogRecord> model) throws LockCodecException {
        // Writes only the records and no array header, so the caller must first pack a header with
        // the list size, as ResponseCodec does.
        for (LockLogRecord logRecord : model) {
            new LogCodec().encode(packer, logRecord);
        }
    }

    @Override
    public List<LockLogRecord> decode(MessageUnpacker unpacker) throws LockCodecException {
        List<LockLogRecord> list = new ArrayList<>();
        try {
            // Unlike encode, decode reads the header itself and then unpacks that many records; a
            // header of zero gives an empty list.
            int logsLength = unpacker.unpackArrayHeader();
            for (int i = 0; i < logsLength; i++) {
                list.add(new LogCodec().decode(unpacker));
            }
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return list;
    }
}
