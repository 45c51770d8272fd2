/*
 * Sets the wire layout of a lock request: a MessagePack array of four elements in a fixed order,
 * namely mobile UID, random value, credential and PIN. Encoding hands each element to its own
 * codec in that order. Decoding reads the elements back in the same order, so reordering either
 * side breaks round trips. IOException is turned into LockCodecException, keeping only the
 * message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockMobileUID;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRandomValue;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class RequestCodec implements ICodec<LockRequest>
{
    @Override
    public void encode(MessageBufferPacker packer, LockRequest request) throws LockCodecException
    {
        try
        {
            // The count of 4 must match the number of encode calls below; a reader that trusts the
            // header would otherwise mis-frame the elements.
            packer.packArrayHeader(4);

            MobileUIDCodec mobileUIDCodec = new MobileUIDCodec();
            // Of the four element codecs, only PinCodec checks for null; the mobile UID, random
            // value and credential codecs call getters on their argument directly.
            mobileUIDCodec.encode(packer, request.getMobileUID());

            RandomValueCodec rndValueCodec = new RandomValueCodec();
            rndValueCodec.encode(packer, request.getRandomValue());

            CredentialCodec credentialCodec = new CredentialCodec();
            credentialCodec.encode(packer, request.getCredential());

            PinCodec pinCodec = new PinCodec();
            pinCodec.encode(packer, request.getPin());
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockRequest decode(MessageUnpacker unpacker) throws LockCodecException
    {
        LockRequest lockRequest = new LockRequest();

        try
        {
            // The header is read first, so the stream must start with an array.
            int arrayHeader = unpacker.unpackArrayHeader();

            // With fewer than four elements, the method returns a LockRequest with nothing set and
            // leaves those elements unread; any elements past the fourth are also left unread.
            if (arrayHeader >= 4)
            {
                // The mobile UID and random value are built here straight from
                // CodecUtils.unpackValue through their byte[] constructors, not through their
                // codecs, so a null value is passed to the constructor instead of producing a null
                // field.
                lockRequest.setMobileUID( new LockMobileUID( (byte[])CodecUtils.unpackValue(unpacker) ) );
                lockRequest.setRandomValue( new LockRandomValue((byte[])CodecUtils.unpackValue(unpacker)) );

                CredentialCodec credentialCodec = new CredentialCodec();
                // The credential and PIN go through their codecs, which return null for a null
                // value, so these two fields may be null after decoding.
                lockRequest.setCredential(credentialCodec.decode(unpacker));

                PinCodec pinCodec = new PinCodec();
                lockRequest.setPin(pinCodec.decode(unpacker));
            }
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }

        return lockRequest;
    }
}
