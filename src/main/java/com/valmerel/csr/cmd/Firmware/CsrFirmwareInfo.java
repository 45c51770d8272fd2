package com.valmerel.csr.cmd.Firmware;

import com.valmerel.csr.cmd.Exceptions.UnknownErrorException;
import com.valmerel.csr.utils.CsrUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide CSR Firmware information
 */
public class CsrFirmwareInfo {

    /**
     * Must match the whole string: '#', a hex device id, whitespace, 5 to 128 name characters,
     * whitespace, decimal major.minor.build, then the remaining text as the date.
     */
    final static String regex = "#(\\p{XDigit}+)\\s([a-z0-9A-Z._-]{5,128})\\s(\\d+)\\.(\\d+)\\.(\\d+)\\s??(.*)";

    private String csrFirmwareString = null;

    private String DeviceID;
    private String FwInfo;
    private int VersionMajor;
    private int VersionMinor;
    private int VersionBuild;
    private java.util.Date BuildDateInfo = null;

    /**
     * CsrFirmwareInfo in UTF-8 encoding
     *
     * @param csrFirmwareInfo Firmware information from CSR and encoded in UTF-8 encoding
     * @throws UnknownErrorException in case of a string not matching the expected format or that cannot be decoded in UTF-8 encoding
     */
    public CsrFirmwareInfo(byte[] csrFirmwareInfo) throws UnknownErrorException {
        try {
            csrFirmwareString = new String(csrFirmwareInfo, "UTF-8");

            // DOTALL is not set, so .* stops at a line break and a trailing newline makes
            // matches() fail.
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(csrFirmwareString);

            if (m.matches()) {
                this.DeviceID = m.group(1);
                this.FwInfo = m.group(2);
                this.VersionMajor = Integer.parseInt(m.group(3));
                this.VersionMinor = Integer.parseInt(m.group(4));
                this.VersionBuild = Integer.parseInt(m.group(5));
                // Because \s?? is lazy, a space after the build number stays at the start of this
                // group when it is passed to stringToDate.
                this.BuildDateInfo = CsrUtils.stringToDate(m.group(6));
            } else {
                throw new UnknownErrorException("CsrFirmwareInfo string does not match regular expression.");
            }
        } catch (UnsupportedEncodingException e) {
            throw new UnknownErrorException("CsrFirmwareInfo unsupported fwInfo stirng encoding.");
        }
    }


    /**
     * Encode stored csrFirmwareInfo string in UTF-8 encoding
     *
     * @return CSR Firmware information
     * @throws UnknownErrorException In case the string cannot be encoded in UTF-8 encoding
     */
    public byte[] encode() throws UnknownErrorException {
        try {
            // Re-encodes the string kept by the constructor. The parsed fields are not used.
            return csrFirmwareString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnknownErrorException("CsrFirmwareInfo unsupported fwInfo stirng encoding.");
        }
    }

    public String getCsrFirmwareString() {
        return csrFirmwareString;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getFwInfo() {
        return FwInfo;
    }

    public int getVersionBuild() {
        return VersionBuild;
    }

    public int getVersionMajor() {
        return VersionMajor;
    }

    public int getVersionMinor() {
        return VersionMinor;
    }

    public Date getBuildDateInfo() {
        return BuildDateInfo;
    }
}
