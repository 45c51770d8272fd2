package com.valmerel.soap;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversions shared by the SOAP requests and replies and the key messages they carry: the
 * platform's date-time text, hex strings, byte lists and the MD5 of a firmware file.
 */
public class Utility {

    /**
     * Date-time format of the platform, for example 2024-03-01T08:05:00, in the local time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String DateToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses the platform's date-time text. Text after the seconds (fraction, zone) is ignored.
     */
    public static Date DateToString(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
    }

    /**
     * Two hex digits per byte, either case; a trailing odd digit is ignored.
     */
    public static byte[] hexToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    /**
     * Upper-case hex, two digits per byte.
     */
    public static String byteArrayToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    public static byte[] convertByteListToByte(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as upper-case hex.
     */
    public static String MD5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return byteArrayToHex(md.digest(data.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
