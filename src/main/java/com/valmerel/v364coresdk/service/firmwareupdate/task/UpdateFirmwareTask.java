/*
 * Callable that flashes a firmware image onto a connected bootloader. It verifies the FirmwareFile
 * and decodes it into a CSR IFB image, then compares the image's application version with the one
 * the device reports. It then uploads the raw bytes in blocks sized from the device's max payload
 * and asks the device to apply them. The listener gets start before any check and progress after
 * each block; disconnect and end run only after apply succeeds.
 */
package com.valmerel.v364coresdk.service.firmwareupdate.task;

import com.valmerel.csr.cmd.Exceptions.IfbRawFileException;
import com.valmerel.csr.cmd.Firmware.CsrFirmwareInfo;
import com.valmerel.csr.model.ifb.CsrIfbRawFile;
import com.valmerel.v364coresdk.utils.IBase64;
import com.valmerel.soap.Utility;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.model.btproduct.bootloader.impl.IseoIBTBootloader;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareErrorCode;
import com.valmerel.v364coresdk.service.firmwareupdate.exception.FirmwareUpdateException;
import com.valmerel.v364coresdk.service.firmwareupdate.model.IFirmwareUpdateEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateFirmwareTask implements Callable<Void> {

    private IseoIBTBootloader btBootloader;

    private IFirmwareUpdateEvent listener;

    /**
     * Bytes subtracted from the device's max payload to leave the data room per block.
     */
    private static int PAYLOAD_UPLOAD_BLOCK_LENGHT = 8;
    /**
     * Bootloader versions at or above this, read with dots removed, count as new; for example
     * "1.7.1" gives 171 and qualifies.
     */
    private static int NEW_BOOTLADER_VERSION = 171;
    /**
     * The bootloader entry must match this exactly, while the application entry need only contain
     * its prefix.
     */
    private static String BOOTLADER_PREFIX = "MH11J";
    private static String APPLICATION_PREFIX = "MH11H";

    private IBase64 base64;

    private static final String TAG = "UpdateFirmwareTask";

    private final Logger logger = Logger.getLogger(TAG);

    private FirmwareFile firmwareFile;

    public UpdateFirmwareTask(IseoIBTBootloader btBootloader, FirmwareFile f, IBase64 base64, IFirmwareUpdateEvent event) {
        this.btBootloader = btBootloader;
        this.listener = event;
        this.firmwareFile = f;
        this.base64 =base64;
    }

    @Override
    public Void call() throws Exception {

        if(listener != null)
            listener.start();

        if(firmwareFile == null)
            throw new FirmwareUpdateException("Firmware file is null", FirmwareErrorCode.FIRMWARE_FILE_ERROR);

        CsrIfbRawFile csrIfbRawFile = getifbFile();
        if(csrIfbRawFile ==null)
            throw new FirmwareUpdateException("csrIfbRawFile file is null", FirmwareErrorCode.FIRMWARE_FILE_ERROR);

        String rawFirmwareFileVersion = getFirmwareVersion(csrIfbRawFile);
        if(rawFirmwareFileVersion ==null)
            throw new FirmwareUpdateException("csrIfbRawFile file is null", FirmwareErrorCode.FIRMWARE_FILE_ERROR);

        ArrayList<CsrFirmwareInfo> csrFirmwareInfos = btBootloader.getFirmwareInfos();

        String currentAppVersion = getCurrentFirmwareVersion(csrFirmwareInfos);
        if(currentAppVersion == null)
            throw new FirmwareUpdateException("Current Firmware version is null", FirmwareErrorCode.TRANSPORT_PROTOCOL_ERROR);

        boolean isNewBootloader = isNewBootloader(csrFirmwareInfos);

        // With a new bootloader the same-version check is skipped, so it reflashes even when the
        // versions match.
        if(isNewBootloader == false && currentAppVersion.equals(rawFirmwareFileVersion))
            throw new FirmwareUpdateException("Same FW version", FirmwareErrorCode.SAME_VERSION);

        // Example: a max payload of 128 leaves 120. A new bootloader sends 120-byte blocks, while
        // an old one needs more than 40 and sends 80-byte blocks.
        int maxPayload = btBootloader.getMaxPayload() - PAYLOAD_UPLOAD_BLOCK_LENGHT;
        if(maxPayload <= 0 || (!isNewBootloader && maxPayload <= 40))
            throw new FirmwareUpdateException("Max Payload command fail", FirmwareErrorCode.TRANSPORT_PROTOCOL_ERROR);

        int chunkMaxLength = isNewBootloader ? maxPayload : maxPayload - 40;
        int fwLength = csrIfbRawFile.getRawIfbData().length;

        if(!btBootloader.initUpload(fwLength))
            throw new FirmwareUpdateException("Init Upload cmd FAIL", FirmwareErrorCode.UPDATE_FAIL);

        int chunkIndex = 0;
        int driftLength = fwLength;

        logger.log(Level.INFO, "Starting block upload - data size: "+fwLength+", max. block size: "+chunkMaxLength);

        // Trace with 80-byte blocks and 200 bytes: offsets 0, 80 and 160 with lengths 80, 80 and
        // 40, reporting progress 80, 160 and 200 of 200.
        while (driftLength > 0) {
            int offset = chunkIndex * chunkMaxLength;
            ++chunkIndex;
            logger.log(Level.INFO, "Upload block "+chunkIndex+", remaining: "+driftLength);
            int usedLenght = driftLength > chunkMaxLength ? chunkMaxLength : driftLength;
            byte[] boolMyByte = new byte[usedLenght];
            // offset plus usedLenght never passes fwLength, since usedLenght is capped by the
            // bytes remaining.
            System.arraycopy(csrIfbRawFile.getRawIfbData(), offset, boolMyByte, 0, usedLenght);
            if(!btBootloader.uploadBlock(offset, boolMyByte))
                throw new FirmwareUpdateException("UPLOAD BLOCK FAIL - offset: "+offset+"block length: " + boolMyByte.length, FirmwareErrorCode.UPDATE_FAIL);
            driftLength -= usedLenght;
            if(listener != null)
                listener.progress(fwLength, fwLength - driftLength);
        }

        if(!btBootloader.applyFirmware())
            throw new FirmwareUpdateException("Apply firmware fail", FirmwareErrorCode.UPDATE_FAIL);

        btBootloader.disconnect();

        if(listener != null)
            listener.end();

        return null;
    }

    private CsrIfbRawFile getifbFile() {
        // The MD5 is computed over the base64 text from getData, not the decoded bytes, and must
        // equal the file's MD5 string exactly, case included. A mismatch or a parse error returns
        // null, which call reports as FIRMWARE_FILE_ERROR.
        byte[] decodeBASE64 = base64.decode(firmwareFile.getData());
        String md5 = firmwareFile.getMD5();
        String myMD5 = Utility.MD5(firmwareFile.getData());
        if(!md5.equals(myMD5)) {
            logger.log(Level.WARNING, "MD5 is different");
            return null;
        }
        try {
            CsrIfbRawFile file = new CsrIfbRawFile(decodeBASE64, base64);
            return file;
        }catch (IfbRawFileException ex) {
            logger.log(Level.WARNING, ex.getMessage());
            return null;
        }
    }

    private String getFirmwareVersion(CsrIfbRawFile rawFile) {
        String actFswPatchVersionFw = null;
        if(rawFile != null) {
            // Each comment line is split on single spaces, and its third token must equal the
            // application prefix. The version is that token plus the fourth with quotes and dots
            // removed, and the last matching line wins. For example, tokens x, y, MH11H and '1.2'
            // yield MH11H12. A line with fewer than three tokens throws
            // ArrayIndexOutOfBoundsException.
            for (String line : rawFile.getComments()) {
                String[] versionString = line.split(" ");
                if(versionString[2].equals(APPLICATION_PREFIX)) {
                    actFswPatchVersionFw = (versionString[2] + versionString[3].replace("'", "")).replace(".","");
                }
            }
        }
        return actFswPatchVersionFw;
    }

    private String getCurrentFirmwareVersion(ArrayList<CsrFirmwareInfo> firmwareInfo) {
        String fullAppVersion = null;
        for(CsrFirmwareInfo items : firmwareInfo) {
            // Takes the last entry whose info contains the application prefix and joins its second
            // token with the dot-free third. The equality check in call matches only when this
            // string is built the same way as the file version.
            if(items.getFwInfo().contains(APPLICATION_PREFIX)) {
                String[] v = items.getCsrFirmwareString().split(" ");
                fullAppVersion = v[1] + v[2].replace(".", "");
            }
        }
        return fullAppVersion;
    }

    private boolean isNewBootloader(ArrayList<CsrFirmwareInfo> firmwareInfo) {
        for(CsrFirmwareInfo items : firmwareInfo) {
            if(items.getFwInfo().equals(BOOTLADER_PREFIX)) {
                String[] v = items.getCsrFirmwareString().split(" ");
                String bootloaderVersionString = v[2].replace(".", "");
                // parseInt throws NumberFormatException if the dot-free token is not a plain
                // integer; the first qualifying bootloader entry returns true.
                int bootloaderVersionInt = Integer.parseInt(bootloaderVersionString);
                if(bootloaderVersionInt >= NEW_BOOTLADER_VERSION)
                    return true;
            }
        }
        return false;
    }

}
