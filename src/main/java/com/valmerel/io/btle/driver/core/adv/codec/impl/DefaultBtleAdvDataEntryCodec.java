/*
 * Splits advertising payload bytes into entries, each stored as a length byte, a type byte and
 * data, and writes entries back in that same layout.
 */
package com.valmerel.io.btle.driver.core.adv.codec.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.codec.exception.OutputTooLargeException;
import com.valmerel.iclc.io.codec.impl.AbstractSimpleDataCodec;
import com.valmerel.iclc.utils.lang.IntConstants;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.btle.api.adv.BtleAdvEntry;

import java.util.ArrayList;
import java.util.List;

// no fixed size
public class DefaultBtleAdvDataEntryCodec extends AbstractSimpleDataCodec<BtleAdvEntry[]> {

    @Override
    protected BtleAdvEntry[] doDecode(IByteArrDecoder decoder) throws CodecException {
        List<BtleAdvEntry> entryList = new ArrayList<>();
        while (decoder.getRemaining() > 0) {
            // The length counts the type byte plus the data, so the bytes 02 01 06 give type 0x01
            // with the single data byte 0x06.
            final int entrySize = decoder.readUInt8();
            // A zero length ends decoding early, and any bytes after it are left unread.
            if (entrySize == 0) {
                break;
            }

            // Checks that the length's worth of bytes (type and data) is still present before
            // reading, so a truncated entry fails here instead of reading past the end.
            doAssertBytesAvailable(decoder, entrySize);

            final int entryType = decoder.readUInt8();
            final UBytes entryData = decoder.readUBytes(entrySize - 1);

            entryList.add(new BtleAdvEntry(entryType, entryData));
        }

        if (entryList.isEmpty()) {
            return new BtleAdvEntry[0];
        } else {
            return entryList.toArray(new BtleAdvEntry[entryList.size()]);
        }
    }

    @Override
    protected void doEncode(BtleAdvEntry[] entrys, IByteArrEncoder encoder) throws CodecException {
        for (BtleAdvEntry entry : entrys) {
            final int entryType = entry.getType();
            final UBytes entryData = entry.getRawData();

            // Adds one for the type byte. The sum is written as a single length byte, so it must
            // pass the 8-bit check; otherwise OutputTooLargeException names the entry type.
            final int entrySize = entryData.length() + 1;
            if (!IntConstants.isUInt8(entrySize))
                throw new OutputTooLargeException("buffer overflow - entry type: " + entryType);

            encoder.addUInt8(entrySize);
            encoder.addUInt8(entryType);
            encoder.addByteArr(entryData);
        }
    }
}
