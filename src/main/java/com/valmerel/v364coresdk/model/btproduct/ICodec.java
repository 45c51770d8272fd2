/*
 * Contract for converting a T to and from MessagePack, with any failure reported as a
 * LockCodecException.
 */
package com.valmerel.v364coresdk.model.btproduct;

import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public interface ICodec<T> {
    void encode(MessageBufferPacker packer, T object) throws LockCodecException;
    T decode(MessageUnpacker unpacker) throws LockCodecException;
}
