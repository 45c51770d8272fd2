/*
 * Builds and checks wire frames for one command, identified by a class byte and a command id kept
 * in protected fields. Outgoing payloads are wrapped in a CsrFrame, given header and payload CRCs,
 * and serialized to bytes. Incoming bytes are parsed, matched against this command's class and
 * command ids, and then accepted or rejected by the header's RESPONSE and ERROR flags.
 */
package com.valmerel.csr.cmd;

import com.valmerel.csr.cmd.Exceptions.ExceptionCode;
import com.valmerel.csr.cmd.Exceptions.FrameErrorException;
import com.valmerel.csr.cmd.Exceptions.FrameIsNotRequestException;
import com.valmerel.csr.cmd.Exceptions.FrameIsNotResponseException;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.cmd.Frame.CsrFrame;
import com.valmerel.csr.cmd.Frame.CsrFrameHeaderFlags;

public abstract class CsrCmd {

    // Commands Classes
    public enum CsrClass {
        SYSTEM((byte) 0x00),
        FIRMWARE_UPDATE((byte) 0x04),
        APDU((byte) 0x05),
        MOBILE_CREDENTIAL((byte) 0xF0);

        byte value;

        CsrClass(byte value) {
            this.value = value;
        }

        /**
         * Maps a raw class byte back to its constant. The 0xF0 case needs a byte cast because that
         * literal is outside the signed byte range. Any other value throws UnknownErrorException.
         */
        static public CsrClass valueToEnum(byte value) throws UnknownErrorException {
            switch (value) {
                case 0x00:
                    return SYSTEM;
                case 0x04:
                    return FIRMWARE_UPDATE;
                case 0x05:
                    return APDU;
                case (byte) 0xF0:
                    return MOBILE_CREDENTIAL;
                default:
                    throw new UnknownErrorException("Class not supported");
            }
        }
    };

    /**
     * Nothing shown here assigns cmdId or classId. Every frame method reads classId.value, so a
     * null classId makes each of them throw NullPointerException.
     */
    protected byte cmdId;
    protected CsrClass classId;


    public byte getClassId() {
        return this.classId.value;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public byte[] doCreateRequestFrame(byte[] payload) throws UnknownErrorException {
        CsrFrame frame = new CsrFrame(classId.value, cmdId);
        frame.setPayload(payload);
        // Both CRCs are computed after setPayload and before getBytes, so the serialized frame
        // carries checksums taken over the final payload.
        frame.getCsrFrameHeader().computeCrc();
        frame.getPayload().computeCrc();
        return frame.getBytes();
    }

    public CsrFrame doCreateResponseFrame(byte[] frame) throws IseoSDKException {
        CsrFrame parsing = doCreateFrame(frame);
        // A frame without the RESPONSE flag is rejected first. A response whose ERROR flag is set
        // raises FrameErrorException instead of being returned.
        if (parsing.getCsrFrameHeader().getFlags().getFlag(CsrFrameHeaderFlags.BitDescriptor.RESPONSE) == false) {
            throw new FrameIsNotResponseException();
        } else if (parsing.getCsrFrameHeader().getFlags().getFlag(CsrFrameHeaderFlags.BitDescriptor.ERROR) == true) {
            throw new FrameErrorException();
        }
        return parsing;
    }

    public CsrFrame doCreateRequestFrameFromData(byte[] frame) throws IseoSDKException {
        CsrFrame parsing = doCreateFrame(frame);
        // Only the RESPONSE flag is checked here, so a request-flagged frame passes whatever its
        // ERROR flag holds.
        if (parsing.getCsrFrameHeader().getFlags().getFlag(CsrFrameHeaderFlags.BitDescriptor.RESPONSE) == true) {
            throw new FrameIsNotRequestException();
        }
        return parsing;
    }

    public CsrFrame doCreateFrame(byte[] frame) throws IseoSDKException {
        CsrFrame parsing = new CsrFrame(frame);
        // The parsed header's class id is compared with this command's class byte. On a mismatch,
        // IseoSDKException.raise is called with UNSUP_CLASS, and the command id is compared next
        // with UNSUP_CMD.
        if (parsing.getCsrFrameHeader().getClassId() != classId.value) {
            IseoSDKException.raise(ExceptionCode.UNSUP_CLASS);
        }

        if (parsing.getCsrFrameHeader().getCmdId() != cmdId) {
            IseoSDKException.raise(ExceptionCode.UNSUP_CMD);
        }
        return parsing;
    }

}
