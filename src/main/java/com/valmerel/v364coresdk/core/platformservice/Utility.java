package com.valmerel.v364coresdk.core.platformservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * Checks on the platform address before a service is bound to it.
 */
public class Utility {

    /**
     * Four dot-separated decimal parts, each 0 to 255.
     */
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static boolean isValidIPV4(String address) {
        return IPV4.matcher(address).matches();
    }

    /**
     * An http or https URL with a host.
     */
    public static boolean isValidURL(String address) {
        try {
            URL url = new URL(address);
            return ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol()))
                    && !url.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
