package com.valmerel.v364coresdk.model.btproduct.lock.codec.response;

import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.codec.ResponseCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * LockResponseCodec is responsible for converting {@link LockResponse} model to array of bytes using MessagePack library,
 * and for converting array of bytes to LockResponse model.
 */
public class LockResponseCodec {

    /**
     * Encode lock response.
     *
     * @param lockResponse - Lock response.
     * @return - Encoded lock response.
     * @throws LockCodecException - Exception while packing lock response.
     */
    public static byte[] encode(LockResponse lockResponse) throws LockCodecException {

        // The packer is closed before toByteArray so the returned bytes are read only after
        // packing ends.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            new ResponseCodec().encode(packer, lockResponse);
            packer.close();
        } catch (IOException e) {
            // Only the message is kept; the IOException cause is not chained.
            throw new LockCodecException(e.getMessage());
        }
        return packer.toByteArray();
    }

    /**
     * Decode lock response.
     *
     * @param lockResponse - Encoded lock response.
     * @return - Decoded lock response.
     * @throws LockCodecException - Exception while unpacking lock response.
     */
    public static LockResponse decode(byte[] lockResponse) throws LockCodecException {

        // Runtime errors from decoding, such as a bad cast or index, are not wrapped in
        // LockCodecException. Bytes after the response are ignored.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(lockResponse);
        return new ResponseCodec().decode(unpacker);
    }
}
