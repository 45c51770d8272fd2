/*
 * Serializes a PIN-code activation request into MessagePack bytes for sending to the key; decoding
 * is not supported.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl;

import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.ICodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.request.AppActivateRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Encode-only codec. decode always throws UnsupportedOperationException.
 */
public class AppActivateRequestCodec implements ICodec<AppActivateRequest> {

    @Override
    public byte[] encode(AppActivateRequest request) throws KeyCodecException {
        try {
            MessageBufferPacker bufferPacker = MessagePack.newDefaultBufferPacker();
            // Layout: the command id as an integer, then a two-entry array header followed by the
            // PIN string and a type integer of 0, all packed one after another.
            bufferPacker.packInt(request.getCommandId());
            bufferPacker.packArrayHeader(2);    // num parameters
            bufferPacker.packString(request.getPinCode());
            bufferPacker.packInt(0);            // type

            return bufferPacker.toByteArray();
        } catch (IOException e) {
            // I/O failures from the packer become a KeyCodecException that carries only the
            // original message.
            throw new KeyCodecException(e.getMessage());
        }
    }

    @Override
    public AppActivateRequest decode(byte[] encoded) throws KeyCodecException {
        throw new UnsupportedOperationException();
    }
}
