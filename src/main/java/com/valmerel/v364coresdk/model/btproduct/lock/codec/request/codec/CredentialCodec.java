/*
 * Writes a credential id as a MessagePack string header followed by the id's raw bytes, and reads
 * one back through CodecUtils.unpackValue. IOException and DecoderException are both turned into
 * LockCodecException, keeping only the message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockCredentialId;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class CredentialCodec implements ICodec<LockCredentialId>
{
    @Override
    public void encode(MessageBufferPacker packer, LockCredentialId credentialId) throws LockCodecException
    {
        try
        {
            // getIdBytes is called twice, once for the length and once for the payload, so both
            // calls must return the same bytes; for example, a 16-byte id writes a header for 16
            // and then 16 bytes.
            packer.packRawStringHeader(credentialId.getIdBytes().length);
            packer.writePayload(credentialId.getIdBytes());
        }
        catch (IOException | DecoderException e)
        {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockCredentialId decode(MessageUnpacker unpacker) throws LockCodecException
    {
        LockCredentialId credentialId = new LockCredentialId();

        try
        {
            Object id = CodecUtils.unpackValue(unpacker);
            // On a null value, the method returns null instead of the empty LockCredentialId built
            // above, so RequestCodec may store a null credential.
            if (id == null)
            {
                return null;
            }

            credentialId.setId((byte[])id);
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }

        return credentialId;
    }
}
