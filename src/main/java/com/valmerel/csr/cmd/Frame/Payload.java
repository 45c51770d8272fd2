package com.valmerel.csr.cmd.Frame;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.utils.CsrUtils;

/**
 * The Payload class is a container that stores the binary stream of real data of a CSR message
 * and provides methods to validate and to generate the CRC16 that validates the data stream integrity.
 * <p>
 * When used to generate a payload for a CSR command message, it contains the dynamic payload that the user
 * wants to send as a dynamic length to match the command format.
 * Thus, the payload instance will be dynamically generated with the dynamic input data in the constructor,
 * with its length equal to that dynamic size (possibly 0).
 * <p>
 * When used to decode a payload from a received CSR response message, it contains the very real payload of
 * the message which does not include the frame header bytes.
 * Thus, the payload is instantiated with a dedicated constructor that extract the real payload from the
 * input binary stream.
 * <p>
 * In both contexts, the payload size is the length of the {@link #data} byte array field whatever it is 0, 1 or more than 1.
 * <p>
 * The {@link #computeCrc()} method and the {@link #isCrcValid()} methods are dedicated to compute and verify
 * the CRC16 integrity code of the payload binary stream.
 * <p>
 * The CRC16 is computed using the {@link CsrUtils#computeCRC16(byte[])} method.
 * CSR response messages received from phygital device and which contain a payload have the CRC16 included
 * at the end of the message. The payload is thus the binary stream that follows the message frame header bytes
 * to which the last 2 bytes which represent the CRC16 are removed to get only the real data.
 *
 */
public class Payload {

    /**
     * payload binary stream data.
     */
    private byte[] data;
    /**
     * payload CRC16. Computed using the data byte array.
     */
    private int CRC16;

    /**
     * Constructor for the Payload class using a byte array.
     * It sets the {@link #data} field with the input array, whatever its length is 0, 1 or more than 1.
     *
     * @param data a byte array that contains the payload
     */
    public Payload(byte[] data) {
        // Set the payload to param array
        this.data = data;
    }

    /**
     * Constructor to be used in the decoding of a CSR message from its received binary stream.
     * Used in the {@link CsrFrame#CsrFrame(byte[])} constructor.
     *
     * @param bytes the byte array from which to read the data
     * @param payloadlen the length of the payload
     */
    public Payload(byte[] bytes, int payloadlen) {
        // Set the payload length to given value
        this.data = new byte[payloadlen];
        // Fill the payload array with the given array
        System.arraycopy(bytes, 0, this.data, 0, payloadlen);
        // Set the CRC16 from the input array, at the position that follows the end of the payload
        this.CRC16 = CsrUtils.decodeShortOffset(bytes, payloadlen);
    }

    /**
     * Getter method for payload field.
     * @return a byte array containing the "real" CSR payload data extracted from the initial binary stream
     */
    public byte[] getData() {
        // This returns the stored array itself, not a copy. Changes made by the caller alter the
        // payload and any CRC16 computed afterwards.
        return this.data;
    }

    /**
     * Method that verifies whether the {@link Payload} CRC is valid or not.
     * It checks the {@link #data} content CRC16 and compares it to the included {@link #CRC16} value.
     * This method is used when creating a Payload object when decoding a CSR message from a
     * received binary stream.
     * <p>
     * The CRC16 is computed using the {@link CsrUtils#computeCRC16(byte[])} utility method.
     *
     * @return true if the CRC16's computed value and the included value are equal
     */
    public boolean isCrcValid() {
        // CRC16 is only set by the decoding constructor or by computeCrc. A payload built from raw
        // data compares against 0 until computeCrc runs.
        return this.CRC16 == CsrUtils.computeCRC16(this.data);
    }

    /**
     * Method used in context of creating a Payload object from a dynamic input binary stream to
     * send as a dynamic length.
     * It computes the CRC16 that validates the input data binary stream.
     * <p>
     * The CRC16 is computed using the {@link CsrUtils#computeCRC16(byte[])} utility method.
     */
    public void computeCrc() {
        // This must run after the last change to the data, because getPayloadBytes writes whatever
        // value is stored.
        this.CRC16 = CsrUtils.computeCRC16(this.data);
    }

    /**
     * Method used to calculate the size of the {@link Payload}.
     * <p>
     * The size depends on the data size:
     * <ul>
     * <li>If the {@link Payload} has not data binary stream (data array's length is 0),
     *  the length of the {@link Payload} will be 0 because the CRC16 will not be defined.</li>
     * <li>If the {@link Payload} has a data binary stream (data array's length is greater than 0),
     *  the length of the {@link Payload} will be the length of the data array plus the size of the CRC16.</li>
     *</ul>
     * <p>
     * The length of the {@link Payload} is exactly the sum of the data length
     * and the CRC16 size which is 2 bytes.
     *
     * @return length of the {@link Payload}
     */
    public int getPayloadAndCrcSize() {
        if (this.data.length > 0){
            // For example, 3 data bytes give 3 + 2 = 5.
            return this.data.length + 2;
        } else {
            // An empty payload carries no CRC16, so nothing is sent for it.
            return 0;
        }
    }

    /**
     * Builder method for the binary stream of a {@link Payload}.
     * Called in the {@link CsrFrame#getBytes()} method to get the binary stream of a {@link Payload}
     * which is attached to a {@link CsrFrameHeader}. It gets the {@link Payload} as a byte array.
     * <p>
     * The size of the {@link Payload} binary stream will be
     * exactly the size of the {@link Payload} as provided by {@link #getPayloadAndCrcSize()} method.
     * The first part of the binary stream is filled with the data array bytes.
     * In case the {@link Payload} has data, the second part concerns the CRC16 extracted as a byte array
     * using {@link CsrUtils#numberToByteArray(int, int)} method,
     * and inserted using the {@link CsrUtils#copyData(byte[], byte[], int)} method in this byte array with
     * an offset position equal to the length of the data part.
     * <p>
     * If the {@link Payload} has no data, its length is 0 and the extracted binary array will be empty.
     *
     * @return the binary stream of the current {@link Payload} under the form of a byte array
     * @throws UnknownErrorException in case an irrecoverable error occur during byte array copy or Cyclic Redundant Check byte array conversion
     */
    public byte[] getPayloadBytes() throws UnknownErrorException {
        int t = this.getPayloadAndCrcSize();
        byte[] ret;

        // If there is no payload data, return an empty array as binary stream
        if (t == 0){
            // This matches a header length of 0, for which the decoder expects no CRC16 either.
            ret = new byte[0];
        } else {
            // Create the buffer for copying the payload
            ret = new byte[t];

            // Copy the payload buffer to the payload bytes
            for (int i = 0 ; i < this.data.length; i++) {
                ret[i] = this.data[i];
            }

            // Copy the payload crc16 information to the payload bytes
            byte[] crcVal;
            // The CRC16 is sent as 2 bytes and read back with decodeShortOffset on receipt, so
            // both must use the same byte order.
            crcVal = CsrUtils.numberToByteArray(this.CRC16, 2);

            // The CRC16 sits right after the data. With 3 data bytes it fills offsets 3 and 4.
            CsrUtils.copyData(crcVal, ret, this.data.length);
        }
        return ret;
    }

}
