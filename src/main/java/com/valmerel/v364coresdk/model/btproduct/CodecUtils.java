/*
 * Reads one MessagePack value from an unpacker and turns it into a plain Java object that decoders
 * can cast.
 */
package com.valmerel.v364coresdk.model.btproduct;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.BinaryValue;
import org.msgpack.value.IntegerValue;
import org.msgpack.value.StringValue;
import org.msgpack.value.Value;

public class CodecUtils {

    public static Object unpackValue(MessageUnpacker unpacker) throws IOException {
        Value obj = unpacker.unpackValue();
        switch (obj.getValueType()) {
            case INTEGER:
                // Integers in byte, short or int range all come back as an Integer with the same
                // value. For example, 300 misses byte range and returns 300 from the short branch.
                // Larger integers break out of the switch and return null.
                IntegerValue u = obj.asIntegerValue();
                if (u.isInByteRange()) {
                    return (int) u.toByte();
                } else if (u.isInShortRange()) {
                    return (int) u.toShort();
                } else if (u.isInIntRange()) {
                    return u.toInt();
                }
                break;
            case STRING:
                StringValue str = obj.asStringValue();
                return str.asByteArray();
            case BINARY:
                BinaryValue bin = obj.asBinaryValue();
                return bin.asByteArray();
            // unpackValue has already consumed the whole array, so only its element count is
            // returned and the elements themselves are dropped. Nil, boolean, float, map and
            // extension values return null.
            case ARRAY:
                return obj.asArrayValue().size();
        }
        return null;
    }
}
