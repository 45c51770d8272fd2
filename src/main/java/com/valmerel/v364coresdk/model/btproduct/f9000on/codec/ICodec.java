/*
 * Converts a message type to and from bytes, reporting failures as KeyCodecException.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec;

public interface ICodec<T> {
    byte[] encode(T decoded) throws KeyCodecException;
    T decode(byte[] encoded) throws KeyCodecException;
}
