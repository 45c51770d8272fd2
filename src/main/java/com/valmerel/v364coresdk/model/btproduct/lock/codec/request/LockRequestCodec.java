/*
 * Turns a LockRequest into MessagePack bytes and back. Both directions hand the work to
 * RequestCodec, which sets the layout on the wire.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request;

import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec.RequestCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class LockRequestCodec
{
    /**
     * Encodes into a fresh in-memory packer, so each call returns its own byte array.
     */
    public static byte[] encode(LockRequest request) throws LockCodecException
    {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();


        try
        {
            RequestCodec codec = new RequestCodec();
            codec.encode(packer, request);
            // Closing inside the try turns any IOException raised while flushing into a
            // LockCodecException, which keeps only the message.
            packer.close();
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }

        return packer.toByteArray();
    }

    /**
     * Needs no catch of its own, because RequestCodec.decode already wraps IOException in
     * LockCodecException.
     */
    public static LockRequest decode(byte[] payload) throws LockCodecException
    {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);

        RequestCodec codec = new RequestCodec();
        LockRequest request = codec.decode(unpacker);

        return request;
    }
}
