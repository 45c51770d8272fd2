/*
 * Decodes the key's notify-result reply into a NotifyResultResponse after checking that it carries
 * the expected command id and at least two parameters.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl;

import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.ICodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.response.NotifyResultResponse;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePackException;
import org.msgpack.core.MessageUnpacker;

/**
 * Decode-only codec. encode always throws UnsupportedOperationException.
 */
public class NotifyResultResponseCodec implements ICodec<NotifyResultResponse> {

    @Override
    public byte[] encode(NotifyResultResponse decoded) throws KeyCodecException {
        throw new UnsupportedOperationException();
    }

    @Override
    public NotifyResultResponse decode(byte[] encoded) throws KeyCodecException {
        try {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(encoded);
            NotifyResultResponse result = new NotifyResultResponse();

            int commandId = unpacker.unpackInt();
            // The expected id comes from a fresh NotifyResultResponse, so a reply to another
            // command is rejected before any parameter is read.
            if(commandId != result.getCommandId()) {
                throw new KeyCodecException("NotifyResultResponse command id is wrong");
            }

            int numParameters = unpacker.unpackArrayHeader();
            // Only the first two parameters, signals then result, are read; extra parameters are
            // ignored, and fewer than two is an error.
            if(numParameters < 2) {
                throw new KeyCodecException("parameters size is wrong");
            }

            int signals = unpacker.unpackInt();
            int notifyResult = unpacker.unpackInt();

            result.setSignals(signals);
            result.setResult(notifyResult);

            return result;
        } catch (IOException | MessagePackException e) {
            throw new KeyCodecException(e.getMessage());
        }
    }
}
