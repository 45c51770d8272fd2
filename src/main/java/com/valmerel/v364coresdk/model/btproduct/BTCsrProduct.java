/*
 * Wraps a Bluetooth device with one method per CSR command. Each method builds a fresh command
 * object, encodes its request, sends it through sendAndReceive on the device kept by BTProduct,
 * and decodes the reply. Public methods catch every Exception and log it at INFO. A null reply or
 * a caught failure becomes a fallback value (null, false, -1 or an empty array) that differs from
 * method to method. The only state carried between calls is the firmware-update handle:
 * csrFuInitUpload must succeed before csrFuUploadBlock and csrFuApply will send anything.
 */
package com.valmerel.v364coresdk.model.btproduct;

import com.valmerel.csr.cmd.APDU.CsrAPDUExchange;
import com.valmerel.csr.cmd.APDU.CsrAPDUStartProtocol;
import com.valmerel.csr.cmd.CsrCmd;
import com.valmerel.csr.cmd.Exceptions.IseoSDKException;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareId;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareInfo;
import com.valmerel.csr.cmd.Firmware.CsrFuFileType;
import com.valmerel.csr.cmd.Firmware.CsrFuHandle;
import com.valmerel.csr.cmd.Firmware.CsrFuRunMode;
import com.valmerel.csr.cmd.Firmware.CsrSwapData;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuApply;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuEnterMode;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuGetSupportedFileTypes;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuGetSupportedFirmwareIds;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuGetSupportedModes;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuInitUpload;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuSetSwapData;
import com.valmerel.csr.cmd.FirmwareUpdate.CsrFuUploadBlock;
import com.valmerel.csr.cmd.MobileCredential.CsrMobileCredentialGenericCmd;
import com.valmerel.csr.cmd.System.CsrPing;
import com.valmerel.csr.cmd.System.CsrSysCmdSupportedClasses;
import com.valmerel.csr.cmd.System.CsrSysFirmwareInfo;
import com.valmerel.csr.cmd.System.CsrSysGetFirmwareIds;
import com.valmerel.csr.cmd.System.CsrSysGetMaxPayloadSize;
import com.valmerel.csr.cmd.System.CsrSysReset;
import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command objects are created anew for each call, so nothing survives between calls except
 * mCsrFuHandle. Callers must check each method's own fallback value to detect failure.
 */
public class BTCsrProduct extends BTProduct {

    private static final String TAG = "IseoCsrBTLEDevice";
    private static final int CMD_TIMEOUT = 1000;
    private static final int MAX_RETRY = 3;
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Handle for the current firmware upload. It stays null until csrFuInitUpload succeeds, and
     * each later successful init replaces it. csrFuUploadBlock and csrFuApply send it with every
     * request and refuse to run while it is null.
     */
    private CsrFuHandle mCsrFuHandle = null;
    private byte[] mDataReceived;
    private boolean mWaitResponse = false;
    private CountDownLatch mCountDownLatch;

    /**
     * The name and device are stored by BTProduct. Every command in this class reaches the device
     * through getBtleV364Device().
     */
    public BTCsrProduct(String name,
                        IBtleV364Device btleV364Device) {
        super(name, btleV364Device);
    }

    /**
     * Extracts the payload of an incoming APDU exchange frame and, as a side effect, sends the ACK
     * frame back to the device. It returns null when the frame fails to parse with
     * IseoSDKException.
     */
    protected byte[] getCsruApduPayload(byte[] message) {
        return parseCsrApduExchageRequest(message);
    }


    /********************* CsrAPDUStartProtocol *********************************/
    public byte[] csrApduStartProtocol() {
        // Sends the start-protocol request and returns the parsed reply bytes. It returns null
        // when no reply arrives or when sending or parsing throws.
        try {
            CsrAPDUStartProtocol csrAPDUStartProtocol = new CsrAPDUStartProtocol();
            byte[] request = csrAPDUStartProtocol.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrAPDUStartProtocol.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrAPDUStartProtocol:", e);
        }
        return null;
    }


    /********************* CsrAPDUExchage *********************************/
    public boolean csrApduExchage(byte[] data) {
        // Wraps data in an APDU exchange request. It returns true only when a reply arrives and
        // isResponse accepts it, and false on a null reply or any exception.
        try {
            CsrAPDUExchange csrAPDUExchange = new CsrAPDUExchange();
            byte[] request = csrAPDUExchange.createRequest(data);
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrAPDUExchange.isResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrAPDUExchage:", e);
        }
        return false;
    }

    /**
     * Only IseoSDKException is caught here, so any other exception from parseRequest propagates to
     * the caller of getCsruApduPayload.
     */
    private byte[] parseCsrApduExchageRequest(byte[] request) {
        try {
            CsrAPDUExchange csrAPDUExchange = new CsrAPDUExchange();
            byte[] payload = csrAPDUExchange.parseRequest(request);
            // The ACK is sent only after parseRequest succeeds, so a frame that fails to parse is
            // never acknowledged.
            csrApduACK();
            return payload;
        } catch (IseoSDKException e) {
            logger.log(Level.INFO, "parseCsrApduExchageRequest:", e);
        }
        return null;
    }

    /**
     * Sends the ACK frame with sendData, which waits for no reply. Failures are only logged, so
     * callers cannot tell whether the ACK was delivered.
     */
    public void csrApduACK() {
        try {
            CsrAPDUExchange csrAPDUExchange = new CsrAPDUExchange();
            byte[] request = csrAPDUExchange.createAckFrame();
            getBtleV364Device().sendData(request);
        } catch (Exception e) {
            logger.log(Level.INFO, "csrAPDUACK:", e);
        }
    }


    /********************* CsrFuApply *********************************/
    public boolean csrFuApply() {
        // Returns false without sending when no upload handle is held. True means a reply arrived
        // and parseResponse did not throw; the parsed value itself is discarded.
        try {
            if (mCsrFuHandle != null) {
                CsrFuApply csrFuApply = new CsrFuApply();
                byte[] request = csrFuApply.createRequest(mCsrFuHandle);
                byte[] response = getBtleV364Device().sendAndReceive(request);
                if (response != null) {
                    csrFuApply.parseResponse(response);
                    return true;
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFUApply:", e);
        }
        return false;
    }


    /********************* CsrFuEnterMode *********************************/
    public boolean csrFuEnterMode(int runMode) {
        try {
            CsrFuEnterMode csrFuEnterMode = new CsrFuEnterMode();
            // Converts the int run mode with CsrFuRunMode.valueToEnum before encoding. As with
            // apply, true only means a reply arrived and parsed without throwing.
            byte[] request = csrFuEnterMode.createRequest(CsrFuRunMode.valueToEnum(runMode));
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                csrFuEnterMode.parseResponse(response);
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuEnterMode:", e);
        }
        return false;
    }


    /********************* CsrFuGetSupportedFileTypes *********************************/
    public int[] csrFuGetSupportedFileTypes() {
        try {
            CsrFuGetSupportedFileTypes csrFuGetSupportedFileTypes = new CsrFuGetSupportedFileTypes();
            byte[] request = csrFuGetSupportedFileTypes.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                CsrFuFileType[] result = csrFuGetSupportedFileTypes.parseResponse(response);
                // Each file-type enum is flattened to its int value, in the order the reply lists
                // them. Failure yields an empty array, which looks the same as a device reporting
                // no supported types.
                int[] ids = new int[result.length];
                for (int i = 0; i < result.length; i++) {
                    ids[i] = result[i].getValue();
                }
                return ids;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuGetSupportedFileTypes:", e);
        }
        return new int[0];
    }


    /********************* CsrFuGetSupportedFirmwareIds *********************************/
    public ArrayList<byte[]> csrFuGetSupportedFirmwareIds() {
        try {
            CsrFuGetSupportedFirmwareIds csrFuGetSupportedFirmwareIds = new CsrFuGetSupportedFirmwareIds();
            byte[] request = csrFuGetSupportedFirmwareIds.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                CsrFirmwareId[] result = csrFuGetSupportedFirmwareIds.parseResponse(response);
                // Each id is re-encoded to its byte form. Failure returns null, whereas a device
                // that reports no ids gives an empty list.
                ArrayList<byte[]> listResult = new ArrayList<>();
                for (CsrFirmwareId id : result) {
                    listResult.add(id.encode());
                }
                return listResult;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuGetSupportedFirmwareIds:", e);
        }
        return null;
    }


    /********************* CsrFuGetSupportedMode *********************************/
    public int[] csrFuGetSupportedMode() {
        try {
            CsrFuGetSupportedModes csrFuGetSupportedModes = new CsrFuGetSupportedModes();
            byte[] request = csrFuGetSupportedModes.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                CsrFuRunMode[] result = csrFuGetSupportedModes.parseResponse(response);
                // Run modes are flattened to ints in the same way as file types, and failure again
                // yields an empty array rather than null.
                int[] ids = new int[result.length];
                for (int i = 0; i < result.length; i++) {
                    ids[i] = result[i].getValue();
                }
                return ids;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuGetSupportedMode:", e);
        }
        return new int[0];
    }


    /********************* CsrFuInitUpload *********************************/
    public boolean csrFuInitUpload(int fileType, long fileSize) {
        try {
            CsrFuInitUpload csrFuInitUpload = new CsrFuInitUpload();
            // fileType is converted through CsrFuFileType.valueToEnum, and fileSize is sent
            // exactly as given.
            byte[] request = csrFuInitUpload.createRequest(CsrFuFileType.valueToEnum(fileType), fileSize);
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                // Only a successful parse replaces the handle. On a null reply or an exception,
                // any previous handle stays in place and is still used by later block uploads and
                // apply.
                mCsrFuHandle = csrFuInitUpload.parseResponse(response);
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuInitUpload:", e);
        }
        return false;
    }


    /********************* CsrFuSetSwapData *********************************/
    public byte[] csrFuSetSwampData(boolean key, long value) {
        try {
            CsrFuSetSwapData csrFuSetSwapData = new CsrFuSetSwapData();
            // key and value are packed together into a single CsrSwapData. The parsed reply is
            // returned, or an empty array on failure.
            byte[] request = csrFuSetSwapData.createRequest(new CsrSwapData(key, value));
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrFuSetSwapData.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuSetSwampData:", e);
        }
        return new byte[0];
    }


    /********************* CsrFuUploadBlock *********************************/
    public boolean csrFuUploadBlock(long blockId, byte[] data) {
        try {
            // Without a handle from csrFuInitUpload, nothing is sent and the method returns false.
            if (mCsrFuHandle != null) {
                CsrFuUploadBlock csrFuUploadBlock = new CsrFuUploadBlock();
                // blockId is chosen by the caller and sent with the current handle. This class
                // keeps no record of which blocks have already been sent.
                byte[] request = csrFuUploadBlock.createRequest(mCsrFuHandle, blockId, data);
                byte[] response = getBtleV364Device().sendAndReceive(request);
                if (response != null) {
                    csrFuUploadBlock.parseResponse(response);
                    return true;
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuUploadBlock:", e);
        }
        return false;
    }


    /********************* CsrPing *********************************/
    public byte[] csrPing(byte[] dataParam) {
        try {
            CsrPing csrPing = new CsrPing();
            // dataParam is carried in the ping request. The parsed reply is returned, or null on
            // failure.
            byte[] request = csrPing.createRequest(dataParam);
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrPing.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrPing:", e);
        }
        return null;
    }


    /********************* CsrMobileCredentialGenericCmd *********************************/
    public byte[] csrLockCommand(byte commandId, byte[] dataParameter) {
        try {
            // commandId selects the mobile-credential command, and dataParameter is encoded by
            // createRequest. The parsed reply is returned, or null on failure.
            CsrMobileCredentialGenericCmd csrLockCmd = new CsrMobileCredentialGenericCmd(commandId);
            byte[] request = csrLockCmd.createRequest(dataParameter);
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrLockCmd.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrLockCommand:", e);
        }
        return null;
    }


    /********************* CsrSysCmdSupportedClasses *********************************/
    public byte[] csrSysCmdSupportedClasses() {
        try {
            CsrSysCmdSupportedClasses csrSysCmdSupportedClasses = new CsrSysCmdSupportedClasses();
            byte[] request = csrSysCmdSupportedClasses.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                CsrCmd.CsrClass[] result = csrSysCmdSupportedClasses.parseResponse(response);
                // Maps each supported class to a one-byte code, keeping the order of the reply.
                // For example, a reply listing APDU then SYSTEM gives {0x05, 0x00}. A constant
                // matched by no case leaves its slot at 0, the same code as SYSTEM.
                byte[] ids = new byte[result.length];
                for (int i = 0; i < result.length; i++) {
                    switch (result[i]) {
                        case APDU:
                            ids[i] = 0x05;
                            break;
                        case FIRMWARE_UPDATE:
                            ids[i] = 0x04;
                            break;
                        case MOBILE_CREDENTIAL:
                            ids[i] = (byte) 0xF0;
                            break;
                        case SYSTEM:
                            ids[i] = 0x00;
                            break;
                    }
                }
                return ids;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrSysCmdSupportedClasses:", e);
        }
        return null;
    }


    /********************* CsrSysGetFirmwareIds *********************************/
    public ArrayList<CsrFirmwareId> csrSysGetFirmwareIds() {
        try {
            CsrSysGetFirmwareIds csrSysGetFirmwareIds = new CsrSysGetFirmwareIds();
            byte[] request = csrSysGetFirmwareIds.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                CsrFirmwareId[] result = csrSysGetFirmwareIds.parseResponse(response);
                // Keeps the CsrFirmwareId objects as they are, unlike
                // csrFuGetSupportedFirmwareIds, which encodes them to bytes. These objects can be
                // passed straight to csrSysFirmwareInfo. Failure returns null.
                ArrayList<CsrFirmwareId> listResult = new ArrayList<>();
                for (CsrFirmwareId id : result) {
                    listResult.add(id);
                }
                return listResult;
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrFuGetSupportedFirmwareIds:", e);
        }
        return null;
    }


    /********************* CsrSysFirmwareInfo *********************************/
    public CsrFirmwareInfo csrSysFirmwareInfo(CsrFirmwareId firmwareId) {
        try {
            CsrSysFirmwareInfo cmdFirmwareInfo = new CsrSysFirmwareInfo();
            // firmwareId selects which firmware the info request is about. The decoded info is
            // returned, or null on failure.
            byte[] request = cmdFirmwareInfo.createRequest(firmwareId);
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return cmdFirmwareInfo.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrSysFirmwareInfo:", e);
        }
        return null;
    }


    /********************* CsrSysGetMaxPayloadSize *********************************/
    public int csrSysGetMaxPayloadSize() {
        try {
            CsrSysGetMaxPayloadSize csrSysGetMaxPayloadSize = new CsrSysGetMaxPayloadSize();
            byte[] request = csrSysGetMaxPayloadSize.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                // Returns the parsed maximum payload size, or -1 when no reply arrives or anything
                // throws.
                return csrSysGetMaxPayloadSize.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrSysGetMaxPayloadSize:", e);
        }
        return -1;
    }


    /********************* CsrSysReset *********************************/
    public byte[] csrSysReset() {
        try {
            // Returns the parsed reply bytes of the reset command, or null on failure.
            CsrSysReset csrSysReset = new CsrSysReset();
            byte[] request = csrSysReset.createRequest();
            byte[] response = getBtleV364Device().sendAndReceive(request);
            if (response != null) {
                return csrSysReset.parseResponse(response);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "csrSysReset:", e);
        }
        return null;
    }

}
