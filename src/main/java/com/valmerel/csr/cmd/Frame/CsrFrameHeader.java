package com.valmerel.csr.cmd.Frame;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.utils.CsrUtils;

/**
 * The CsrFrameHeader class is a container for a single CSR message frame header with the ability
 * to generate a header binary stream from a set of technical fields, and decode a set of technical fields
 * from a raw header binary stream as described below.
 * <br><br>
 * A CSR message is a binary stream composed of:
 *
 * <ul>
 * <li>A 6-byte header containing a bitfield of 8 flags, and generic information about the CSR command message
 * (the {@link com.valmerel.csr.cmd.CsrCmd.CsrClass}) and command id. It also contains the 2-byte length of the message
 * payload and an 8-bit checksum of the message header.</li>
 * <li>An optional N-bytes payload, whose size is specified in the header, with its own checksum.</li>
 * </ul>
 *
 * <pre>
 * +-------+-------+--------+--------+------+-------------+-------+
 * | FLAGS | CLASS | CMD ID | LENGTH | CRC8 | CSR PAYLOAD | CRC16 |
 * +-------+-------+--------+--------+------+-------------+-------+
 * |<--------------- HEADER -------------->|<---- PAYLOAD ------>|
 * </pre>
 *
 * The {@link CsrFrame} class is responsible for combining the header and payload binary streams to create an
 * entire CSR message.
 * <br><br>
 * A CsrFrameHeader can be obtained by creating a CSR message to send a command content to a phygital device,
 * or by decoding a CSR response message received from a phygital device.
 * <br><br>
 * To generate a CSR message to send a command to a device, the CSR command product implementation
 * provides the {@link com.valmerel.csr.cmd.CsrCmd.CsrClass} and command id via the dedicated constructor
 * {@link #CsrFrameHeader(byte, byte)}. The payload length is then set with {@link #setLength(int)}.
 * <br><br>
 * To decode a CSR message header from a response message received from a phygital device, the CSR command product
 * implementation and the user only provide the raw byte array containing the response header binary stream to
 * create the corresponding CsrFrameHeader thanks to the dedicated constructor provided in this CsrFrameHeader class:
 * {@link #CsrFrameHeader(byte[])}.
 * <br><br>
 * During the CsrFrameHeader generation or decoding, data integrity verifications are performed thanks to the
 * CRC8 included in the header and computed using {@link CsrUtils#computeCRC8(byte[])} method.
 * <br>
 */

public class CsrFrameHeader {

    /**
     * Flags field (Refer to {@link CsrFrameHeaderFlags} class for more info).
     */
    private CsrFrameHeaderFlags Flags;

    /**
     * Class id.
     */
    private byte ClassId;

    /**
     * Command id.
     */
    private byte CmdId;

    /**
     * Payload length.
     */
    private int Length;

    /**
     * CRC8 field.
     */
    private int CRC8;

    /** Fixed value : Frame header size in bytes. */
    static final int HEADER_SIZE = 6;

    /**
     * Create a CsrFrameHeader to be used when generating a CSR message to send to a phygital device.
     * All flags are cleared.
     * The payload won't be provided at the creation of this CsrFrameHeader instance. The payload
     * will be created dynamically in a dedicated {@link Payload} instance. The payload length
     * should be the dynamic length of the dynamically created {@link Payload}.
     * Thus, in this constructor, the payload length is set to 0.
     * Once the payload is created, the length can be set thanks to the {@link #setLength(int)} function.
     *
     * @param classId  Global message class
     * @param cmdId    Command id.
     */
    public CsrFrameHeader(byte classId, byte cmdId) {
        // Set the flags
        this.Flags = new CsrFrameHeaderFlags();

        // Set the class and cmd values
        this.ClassId = classId;
        this.CmdId = cmdId;

        // Set the CSR payload length
        this.Length = 0;
    }

    /**
     * Create a CsrFrameHeader to be used when generating it from a CSR response message received from
     * a phygital device.
     * The CsrFrameHeader fields receive the appropriate processing depending on their nature:
     * <ul>
     * <li>The flags are extracted as a {@link CsrFrameHeaderFlags} object thanks to the
     * {@link CsrFrameHeaderFlags#CsrFrameHeaderFlags(byte)} using the 0th element of the input binary stream array.</li>
     * <li>The {@link #ClassId} is set to the 1st element of the input binary stream array.</li>
     * <li>The {@link #CmdId} is set to the 2nd element of the input binary stream array.</li>
     * <li>The {@link #Length} is decoded from the bytes at index 3 and 4 of the input binary stream
     * array using the {@link CsrUtils#decodeShortOffset(byte[], int)} utility method.</li>
     * <li>The {@link #CRC8} is set to the 5th element of the input binary stream array.</li>
     * </ul>
     *
     * @param bytes the array from which to read the data
     */
    public CsrFrameHeader(byte[] bytes) {
        // Set the flags
        this.Flags = new CsrFrameHeaderFlags(bytes[0]);

        // Set the class and cmd values
        this.ClassId = bytes[1];
        this.CmdId = bytes[2];

        // Set the CSR payload length
        this.Length = CsrUtils.decodeShortOffset(bytes, 3);

        // Set the header checksum (CRC8)
        this.CRC8 = (bytes[5] & 0xFF);
    }

    /**
     * Getter method for flags field.
     * @return CsrFrameHeaderFlags object.
     */
    public CsrFrameHeaderFlags getFlags() {
        return Flags;
    }

    /**
     * Getter method for class identifier.
     * @return byte representing the CSR Class ID.
     */
    public byte getClassId() {
        return ClassId;
    }

    /**
     * Getter method for command identifier.
     * @return byte representing the CSR Command ID.
     */
    public byte getCmdId() {
        return CmdId;
    }

    /**
     * Getter method for the length of the {@link Payload} object.
     * @return payload length (integer).
     */
    public int getLength() {
        return Length;
    }

    /**
     * Setter for the {@link Payload} length.
     * <p>
     * This setter is used in context of creation of a new CSR message to send to a phygital device,
     * when the corresponding dedicated {@link Payload} is created after the {@link CsrFrameHeader} creation.
     * It allows to set the dynamic length which depends on the dynamically created {@link Payload}.
     *
     * @param length the length of the {@link Payload} associated to this CsrFrameHeader object,
     *               which should be exactly the length of the associated dynamically created {@link Payload}
     *
     */
    public void setLength(int length) {
        // No range check is done here. getHeaderBytes writes the length in 2 bytes, so callers
        // must keep it within 0 to 65535 for the encoded header to carry it.
        this.Length = length;
    }

    /**
     * Function that checks if the {@link CsrFrameHeader} is valid regarding the included CRC8,
     * which is recomputed and compared to the received included CRC8 value.
     * <p>
     * The CRC8 is computed using {@link CsrUtils#computeCRC8(byte[])}, on all the bytes of the header
     * except for the last byte which contains this CRC8.
     *
     * @return true if {@link CsrFrameHeader} CRC8 is correct
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public boolean isCrcValid() throws UnknownErrorException {
        boolean ret = true;

        // Prepare frame header for CRC8 calculation
        byte[] h = this.getHeaderBytes();
        // The check runs over the header rebuilt from the decoded fields, not over the received
        // bytes. Flag bits 3 to 7 are always 0 here, and the length is re-encoded. Only bytes 0 to
        // 4 are covered, since byte 5 holds the CRC8 itself.
        byte[] dataSlice = new byte[h.length - 1];
        for (int i = 0; i < h.length - 1; i++) {
            dataSlice[i] = h[i];
        }

        // Compare computed CRC with received CRC
        if (this.CRC8 != CsrUtils.computeCRC8(dataSlice)){
            // CRC8 was masked to 0..255 when decoded, so this side of the comparison is the
            // unsigned byte value.
            ret = false;
        }
        return ret;
    }

    /**
     * Method used to compute the {@link CsrFrameHeader} CRC8 using the
     * {@link CsrUtils#computeCRC8(byte[])} method,
     * on all the bytes composing this {@link CsrFrameHeader} except for the last byte which contains this CRC8.
     *
     * @throws UnknownErrorException in case array to byte conversion failed during CRC computation.
     */
    public void computeCrc() throws UnknownErrorException {

        // Prepare frame header for CRC8 calculation
        byte[] h = this.getHeaderBytes();
        // The previous CRC8 in byte 5 is left out, so recomputing gives the same result whatever
        // CRC8 held before.
        byte[] dataSlice = new byte[h.length - 1];
        for (int i = 0; i < h.length - 1; i++) {
            dataSlice[i] = h[i];
        }

        //Compute new CRC8
        this.CRC8 = CsrUtils.computeCRC8(dataSlice);
    }

    /**
     * Method to detect whether there is payload or not for the {@link CsrFrameHeader}.
     * It bases on the value of the {@link Payload} length value read from the {@link CsrFrameHeader#Length} field.
     *
     * @return true if there is payload data for the {@link CsrFrameHeader}
     */
    public boolean hasPayload() {
        // This is the same test CsrFrame uses to decide whether a CRC16 is present.
        return getLength() > 0;
    }

    /**
     * Method used to compute the whole CSR packet size as a function of the length of its associated
     * {@link Payload}.
     * If the associated {@link Payload} length is 0, it returns the {@link CsrFrameHeader#HEADER_SIZE}.
     * But if the {@link Payload} length is greater than 0, it will return the sum of:
     * <ul>
     * <li>The length of the associated {@link Payload}</li>
     * <li>The {@link CsrFrameHeader#HEADER_SIZE}</li>
     * <li>The 2-byte CRC16 of the payload.</li>
     * </ul>
     *
     * @return byte length of the CSR packet
     */
    public int getPacketSize() {
        int paylCrcSize;
        if (this.hasPayload()){
            // The CRC16 is only sent with a non-empty payload, matching
            // Payload.getPayloadAndCrcSize().
            paylCrcSize = 2;
        } else {
            paylCrcSize = 0;
        }
        // For example, a length of 3 gives 3 + 6 + 2 = 11 bytes, and a length of 0 gives just 6.
        return getLength() + CsrFrameHeader.HEADER_SIZE + paylCrcSize;
    }

    /**
     * Method used to generate the {@link CsrFrameHeader} binary stream containing all the header's fields binary
     * representation. This byte array is generated with a size of {@link CsrFrameHeader#HEADER_SIZE}.
     * This byte array starts with the {@link CsrFrameHeaderFlags#getCsrFrameHeaderFlags()} at offset 0,
     * then {@link #ClassId} at offset 1 and {@link #CmdId} at offset 2.
     * Follows with extracting 2 bytes of the Length field using the {@link CsrUtils#numberToByteArray(int, int)}
     * method with the {@link #Length} field as a number, copied at offsets 3 and 4.
     * Finishes by extracting the {@link #CRC8} number to be stored as a byte array of 1 byte using
     * {@link CsrUtils#numberToByteArray(int, int)} method, stored at offset 5.
     * <p>
     * This conversion from the CsrFrameHeader internal representation into a byte array based on raw data and numbers
     * is the very heart of the CSR message generation, since it generates the real binary stream that will be
     * sent as is to the phygital device through the physical medium.
     *
     * @return byte array containing the corresponding binary stream of the CsrFrameHeader (which includes the CRC8)
     * @throws UnknownErrorException in case an irrecoverable error occur during Conversion (ex: array to number conversion failure).
     */
    public byte[] getHeaderBytes() throws UnknownErrorException {
        // Create the array for the header data
        byte[] data = new byte[CsrFrameHeader.HEADER_SIZE];

        // Assemble the new header data
        data[0] = this.Flags.getCsrFrameHeaderFlags();
        // Field order and offsets follow the wire layout in the class comment. The decoding
        // constructor reads the same offsets.
        data[1] = this.ClassId;
        data[2] = this.CmdId;

        // Convert Length to byte array
        byte[] lenBytes = CsrUtils.numberToByteArray(this.Length, 2);

        // Copy to header array
        CsrUtils.copyData(lenBytes, data, 3);

        // Convert CRC8 to byte array
        byte[] crcVal = CsrUtils.numberToByteArray(this.CRC8, 1);
        // The 1-byte conversion of CRC8 yields a single byte, stored at the last header offset.
        data[5] = crcVal[0];

        // Return the final header
        return data;

    }
}
