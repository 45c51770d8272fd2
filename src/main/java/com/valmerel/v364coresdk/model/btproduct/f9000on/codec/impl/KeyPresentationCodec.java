/*
 * Decodes the key's presentation packet into a KeyPresentation. The packet is a MessagePack stream
 * holding a command id, an outer parameter array and a nested key-info array. Parsing reads values
 * in a fixed order and uses the index constants to skip the first two outer parameters and to
 * require at least twelve key-info fields. The helper methods enforce each field's type. Encoding
 * is not supported, and any MessagePack or I/O error is rethrown as a KeyCodecException.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.ICodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.model.ActivationMode;
import com.valmerel.v364coresdk.model.btproduct.f9000on.model.KeyPresentation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePackException;
import org.msgpack.core.MessageUnpacker;

public class KeyPresentationCodec implements ICodec<KeyPresentation>  {
    /**
     * The key-info array is the third outer parameter (index 2), so at least 3 outer parameters
     * are required.
     */
    private static int KEYINFO_INDEX = 2;
    /**
     * Index of the last key-info field read, so a key-info array needs at least 12 entries.
     */
    private static int ACTIVATION_PIN_LENGTH_INDEX = 11;

    @Override
    public byte[] encode(KeyPresentation decoded) throws KeyCodecException {
        throw new UnsupportedOperationException();
    }

    @Override
    public KeyPresentation decode(byte[] encoded) throws KeyCodecException {
        try {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(encoded);
            KeyPresentation keyPresentation = new KeyPresentation();

            // to skip past array definitions
            int commandId = unpacker.unpackInt();
            int numParameters = unpacker.unpackArrayHeader();
            // Fewer than 3 outer parameters, or fewer than 12 key-info fields, returns an empty
            // KeyPresentation instead of failing.
            if( numParameters >= KEYINFO_INDEX+1) {
                // Discards outer parameters 0 and 1 whatever their type, which leaves the unpacker
                // at the key-info array header.
                for (int i = 0; i < KEYINFO_INDEX; ++i) {
                    CodecUtils.unpackValue(unpacker);
                }

                // to capture key info
                numParameters = unpacker.unpackArrayHeader();
                if( numParameters >= ACTIVATION_PIN_LENGTH_INDEX+1) {
                    // Field order: 0 family, 1 type, 2 key id, 3 firmware version, 4 battery
                    // status, 5 to 9 skipped, 10 activation mode, 11 PIN length; any entries after
                    // index 11 are left unread.
                    int keyFamily = unpackInteger(unpacker);
                    int keyType = unpackInteger(unpacker);
                    String keyId = unpackString(unpacker);
                    String firmwareVersion = unpackString(unpacker);
                    // Drops the final character of a non-empty version string, so "ABC" becomes
                    // "AB"; an empty string is kept as it is.
                    if (!firmwareVersion.isEmpty()) {
                        firmwareVersion = firmwareVersion.substring(0, firmwareVersion.length()-1);
                    }
                    int batteryStatus = unpackInteger(unpacker);
                    CodecUtils.unpackValue(unpacker); // skip
                    CodecUtils.unpackValue(unpacker); // skip
                    CodecUtils.unpackValue(unpacker); // skip
                    CodecUtils.unpackValue(unpacker); // skip
                    CodecUtils.unpackValue(unpacker); // skip
                    int activationMode = unpackInteger(unpacker);
                    int activationLen = unpackInteger(unpacker);

                    // Matches the raw number against each ActivationMode's getValue(); a number
                    // that matches none falls back to NO_ACTIVATION rather than failing.
                    ActivationMode mode = ActivationMode.NO_ACTIVATION; // default
                    for (ActivationMode m : ActivationMode.values()) {
                        if (activationMode == m.getValue()) {
                            mode = m;
                            break;
                        }
                    }

                    keyPresentation.setFirmwareVersion(firmwareVersion);
                    keyPresentation.setBatteryStatus(batteryStatus);
                    keyPresentation.setKeyFamily(keyFamily);
                    keyPresentation.setKeyType(keyType);
                    keyPresentation.setKeyId(keyId);
                    keyPresentation.setActivationMode(mode);
                    keyPresentation.setActivationPinLen(activationLen);
                }
            }
            return keyPresentation;
        } catch (IOException | MessagePackException e) {
            throw new KeyCodecException(e.getMessage());
        }

    }

    /**
     * Reads the next value and requires it to be an Integer, so a field of any other type stops
     * decoding instead of being coerced.
     */
    private static int unpackInteger(MessageUnpacker unpacker) throws IOException, KeyCodecException {
        Object value = CodecUtils.unpackValue(unpacker);
        if (!(value instanceof Integer)) {
            throw new KeyCodecException("unexpected key info field type");
        }
        return (Integer) value;
    }

    /**
     * String fields must arrive from CodecUtils.unpackValue as raw bytes and are decoded as UTF-8;
     * any other type stops decoding.
     */
    private static String unpackString(MessageUnpacker unpacker) throws IOException, KeyCodecException {
        Object value = CodecUtils.unpackValue(unpacker);
        if (!(value instanceof byte[])) {
            throw new KeyCodecException("unexpected key info field type");
        }
        return new String((byte[]) value, StandardCharsets.UTF_8);
    }


}
