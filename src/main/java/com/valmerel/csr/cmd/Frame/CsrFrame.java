package com.valmerel.csr.cmd.Frame;

import com.valmerel.csr.cmd.Exceptions.ExceptionCode;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.utils.CsrUtils;

/**
 * The CsrFrame class is responsible for the generation and the decoding of CSR message frames.
 * Every CSR message consists in a {@link CsrFrameHeader} and a {@link Payload} data binary stream.
 * <p>
 * When sending a CSR command to a phygital device, a {@link CsrFrame} is created from
 * the {@link com.valmerel.csr.cmd.CsrCmd.CsrClass} and command ID of the issued command via the
 * {@link #CsrFrame(byte, byte)} constructor. The {@link Payload} can then be set with {@link #setPayload(byte[])},
 * which also updates the payload length in the {@link CsrFrameHeader}.
 * <p>
 * When receiving a raw data binary stream supposed to be a CSR message, a {@link CsrFrame} is decoded from this
 * binary stream. This data binary stream is first reduced to a {@link CsrFrameHeader}. From this {@link CsrFrameHeader},
 * since the data binary stream may contain a {@link Payload} data after the {@link CsrFrameHeader} if it has
 * a {@link CsrFrameHeader#getLength()} > 0, a {@link Payload} is created that complements the {@link CsrFrameHeader}
 * to get the complete decoded {@link CsrFrame}.
 * The CsrFrame is created via {@link #CsrFrame(byte[])} constructor described below.
 * <p>
 * Data integrity is ensured thanks to the CRC8 included in the {@link CsrFrameHeader} and the CRC16 included in
 * the {@link Payload} if present. These CRCs are computed via the {@link #computeCrc()} method when generating a frame,
 * and verified when decoding a frame, using CRC computation methods implemented in the {@link CsrUtils} class.
 * <p>
 * When a decoded frame has the {@link CsrFrameHeaderFlags.BitDescriptor#ERROR} flag set, its payload contains an
 * error code that is raised as an {@link IseoSDKException}.
 */
public class CsrFrame {
    /**
     * the CSR frame header object. from which all of the other fields can be obtained.
     */
    private CsrFrameHeader csrFrameHeader;

    /**
     * the CSR frame payload object. From which payload's content and its CRC16 can be obtained.
     */
    private Payload payload;


    /**
     * CsrFrame constructor to be used when creating a CSR command message without any payload.
     * The created CSR message will have a payload length of 0.
     * This constructor performs the following processing steps:
     *
     * <ul>
     * <li>Creates the {@link CsrFrameHeader} object using the {@link CsrFrameHeader#CsrFrameHeader(byte, byte)}
     * constructor with the input command and class identifiers</li>
     * <li>Creates an empty {@link Payload}</li>
     * </ul>
     *
     * @param classId the CSR class identifier (which belongs to the {@link com.valmerel.csr.cmd.CsrCmd.CsrClass} enum)
     * @param cmdId the CSR command identifier (which depends on  classID)
     */
    public CsrFrame(byte classId, byte cmdId)
    {
        // Create the header with the given class and cmd ids.
        this.csrFrameHeader = new CsrFrameHeader(classId, cmdId);

        // Create an empty payload
        this.payload = new Payload(new byte[0]);
    }


    /**
     * CsrFrame constructor to be used when creating a CsrFrame from a raw byte array.
     * This constructor performs the following processing steps:
     *
     * <ul>
     * <li>Creates the {@link CsrFrameHeader} object using the dedicated {@link CsrFrameHeader#CsrFrameHeader(byte[])}
     * constructor with the input data binary stream.</li>
     * <li>Creates a {@link Payload} of the necessary length (allowed values are 0 if the message has no payload, or
     * greater if it contains a payload). When the payload length is greater than 0, the {@link Payload} object is
     * created using the dedicated {@link Payload#Payload(byte[], int)} constructor</li>
     * <li>Validates the received data binary stream using the {@link #validatePacket()} method.</li>
     * </ul>
     *
     * @param bytes byte array containing the header and the whole payload's binary stream
     * @throws IseoSDKException if the frame is shorter than its header announces, a checksum is invalid
     * or the frame carries an error status
     */
    public CsrFrame(byte[] bytes) throws IseoSDKException {
        // Check that the data holds at least a complete header
        if (bytes == null || bytes.length < CsrFrameHeader.HEADER_SIZE) {
            // The header constructor reads bytes 0 to 5 without checking the array length, so null
            // or anything shorter than HEADER_SIZE is reported as a checksum error before it runs.
            IseoSDKException.raise(ExceptionCode.PL_CHK_ERR);
        }

        // Create the header with the data
        this.csrFrameHeader = new CsrFrameHeader(bytes);

        // A header length of 0 means no CRC16 follows either, so a 6-byte frame is complete on its
        // own.
        if (this.csrFrameHeader.getLength() > 0){
            // Check that the data holds the whole payload and its CRC16
            if (bytes.length - CsrFrameHeader.HEADER_SIZE < this.csrFrameHeader.getLength() + 2) {
                // The frame must hold the header, the announced payload and its 2-byte CRC16. For
                // a length of 3 that is at least 6 + 3 + 2 = 11 bytes. Bytes past that point are
                // ignored.
                IseoSDKException.raise(ExceptionCode.PL_CHK_ERR);
            }
            // Payload and CRC16 are copied together so that the Payload constructor can split them
            // at offset getLength().
            byte[] newData = new byte[this.csrFrameHeader.getLength() + 2];
            System.arraycopy(bytes, CsrFrameHeader.HEADER_SIZE, newData, 0, this.csrFrameHeader.getLength() + 2);
            this.payload = new Payload(newData, this.csrFrameHeader.getLength());
        } else {
            // An empty payload keeps a CRC16 of 0. validatePacket does not check it because the
            // header length is 0.
            this.payload = new Payload(new byte[] {});
        }

        // Check if all checksums are valid
        this.validatePacket();
    }

    /**
     * Getter method for {@link CsrFrameHeader} object within the {@link CsrFrame} object
     *
     * @return the {@link CsrFrameHeader}
     */
    public CsrFrameHeader getCsrFrameHeader() {
        return this.csrFrameHeader;
    }

    /**
     * Getter method for {@link Payload} object within the {@link CsrFrame} object.
     *
     * @return the {@link Payload}.
     */
    public Payload getPayload() {
        return this.payload;
    }

    /**
     * Computes the payload’s CRC16 and the frame header’s CRC8 of the {@link CsrFrame} object.
     * This method is used to compute the checksum of a new packet created locally. It is called
     * by the {@link #getBytes()} method before the frame is assembled.
     * <br>
     * The CRC8 is computed using {@link CsrFrameHeader#computeCrc()}, on all the bytes of the header except
     * for the last byte which contains this CRC8.
     * The CRC16 is computed using {@link Payload#computeCrc()}.
     * <br>
     * The CRC8 is computed using {@link CsrUtils#computeCRC8(byte[])}.
     * The CRC16 is computed using {@link CsrUtils#computeCRC16(byte[])}.
     *
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */
    public void computeCrc() throws UnknownErrorException {
        // The header CRC8 covers the length field, so setPayload must have run before this for the
        // CRC8 to match the data sent. Each CRC covers only its own part, so the order of these
        // two calls does not matter.
        this.csrFrameHeader.computeCrc();
        this.payload.computeCrc();
    }



    /**
     * Performs last verification on a packet.
     * This method is used to check the integrity of a packet created from a received byte array.
     * A call to this method is the last call in the {@link #CsrFrame(byte[])} constructor.
     * <br>
     * The checksums are verified using {@link CsrFrameHeader#isCrcValid()} and {@link Payload#isCrcValid()}
     * and, in addition to the checksums verification, the {@link CsrFrameHeaderFlags.BitDescriptor#ERROR} flag
     * is also checked.
     * <br>
     * If the CRC8 (resp. CRC16) is not correct, an {@link IseoSDKException} is raised with
     * {@link ExceptionCode#PL_CHK_ERR}.
     * <br>
     * If the error flag is set, an {@link IseoSDKException} matching the error code decoded from the payload
     * is raised.
     *
     * @throws IseoSDKException if a checksum is incorrect or the command status was error
     */
    private void validatePacket() throws IseoSDKException {

        // Check packet verification
        if (!this.csrFrameHeader.isCrcValid()){
            // The header is checked first, so its flags are only looked at once its CRC8 matches.
            IseoSDKException.raise(ExceptionCode.PL_CHK_ERR);
        }

        // Check payload verification, if there are a payload
        if (this.csrFrameHeader.getLength() > 0) {
            // A frame with no payload carries no CRC16, so there is nothing to compare.
            if (!this.payload.isCrcValid()) {
                IseoSDKException.raise(ExceptionCode.PL_CHK_ERR);
            }
        }

        // Check execution status
        if (this.csrFrameHeader.getFlags().getFlag(CsrFrameHeaderFlags.BitDescriptor.ERROR))
        {
            // The error flag is read only after both checksums pass, so a corrupted frame is
            // reported as PL_CHK_ERR rather than as a device error. The error number is decoded
            // from the whole payload data.
            IseoSDKException.raise(ExceptionCode.getFromCode(CsrUtils.decodeInteger(this.payload.getData())));
        }
    }

    /**
     * Setter for CSR payload object of the {@link CsrFrame}.
     * This setter created a {@link Payload} with a length equal to the input data binary stream length and whose data part content
     * is exactly this input binary stream.
     *
     * @param data a byte array that contains the new binary stream content of the {@link Payload} of the {@link CsrFrame}
     */
    public void setPayload(byte[] data){
        // Check data length
        int dataLen = data.length;

        // Update csr frame header
        this.csrFrameHeader.setLength(dataLen);

        // Create the new payload
        this.payload = new Payload(data);
    }

    /**
     * Byte array generator for the current {@link CsrFrame}
     * @return a byte array that contains all the fields of the {@link CsrFrame} properly encoded
     * @throws UnknownErrorException in case an irrecoverable error occur during CRC computation
     */

    public byte[] getBytes() throws UnknownErrorException {
        // Compute Checksum crc8 & crc16
        this.computeCrc();

        // assemble the frame, and return.
        return CsrUtils.concatenateByteArrays(this.csrFrameHeader.getHeaderBytes(), this.payload.getPayloadBytes());
    }

}
