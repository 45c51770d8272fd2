/*
 * Writes a mobile UID as a MessagePack string header followed by the UID's raw bytes, and reads
 * one back through CodecUtils.unpackValue. Errors during encoding, including the DecoderException
 * that getIdBytes can throw, become LockCodecException carrying only the message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockMobileUID;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class MobileUIDCodec implements ICodec<LockMobileUID>
{
    @Override
    public void encode(MessageBufferPacker packer, LockMobileUID mobileUID) throws LockCodecException
    {
        try
        {
            // The header length must equal the payload length; getIdBytes is called for each, so
            // both calls must agree.
            packer.packRawStringHeader(mobileUID.getIdBytes().length);
            packer.writePayload(mobileUID.getIdBytes());
        }
        catch (IOException | DecoderException e)
        {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockMobileUID decode(MessageUnpacker unpacker) throws LockCodecException
    {
        LockMobileUID mobileUID = new LockMobileUID();

        try
        {
            Object id = CodecUtils.unpackValue(unpacker);
            // A null value gives a null result rather than an empty LockMobileUID.
            if (id == null)
            {
                return null;
            }

            // Unlike the other request codecs, decoding casts the value to String before passing
            // it to setId.
            mobileUID.setId( (String)id );
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }

        return mobileUID;
    }
}
