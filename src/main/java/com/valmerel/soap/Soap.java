/*
 * Sends SOAP envelopes over HTTP POST and returns the response body as one string. It logs each
 * request, response and error through the shared SOAP logger. createSOAPRequest is the main path:
 * it serializes an OFLACSRequest and posts it to the URL held by the instance. It reports failures
 * in two ways: a SoapException for any non-200 status, and a null return for URL or I/O errors.
 * The static helpers isHttps and validateUrl probe or rewrite an address toward HTTPS and need no
 * instance.
 */
package com.valmerel.soap;

import com.valmerel.soap.command.OFLACSRequest;
import com.valmerel.soap.logger.SoapLoggerFactory;
import com.valmerel.soap.logger.model.SoapError;
import com.valmerel.soap.logger.model.SoapRequestLog;
import com.valmerel.soap.logger.model.SoapResponseLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Soap {

    private static String TAG = Soap.class.getSimpleName();

    /**
     * The endpoint is read only when createSOAPRequest runs, so a null value surfaces there as a
     * MalformedURLException and a null result.
     */
    public String urlString;

    public Soap() {

    }

    public Soap(String url) {
        this.urlString = url;
    }

    /**
     * timeout is in milliseconds and applies separately to connecting and to each read; zero means
     * no limit under HttpURLConnection rules. Returns the body with line breaks removed. Returns
     * null when the URL is bad or any I/O fails, timeouts included, and throws SoapException for a
     * non-200 status.
     */
    public String createSOAPRequest(OFLACSRequest requestData, int timeout) throws SoapException {

        String result = "";

        try {

            // The full envelope is logged before any network work, so even a malformed URL leaves
            // a request entry.
            String infoTxt = "Url: " + urlString + " - Timeout: " + timeout + " - soapRequest: \n" +  requestData.getXML();

            SoapRequestLog logInfo = new SoapRequestLog(TAG, "createSOAPRequest", infoTxt);
            SoapLoggerFactory.getSoapLogger().addLog(logInfo);

            URL url = new URL(urlString);
            String soapRequest = requestData.getXML();
            // Content-Length must count the encoded bytes, not the characters
            byte[] soapBytes = soapRequest.getBytes("UTF-8");


            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();


            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            urlConnection.setRequestProperty("SOAPAction", "");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(soapBytes.length));
            // Without setDoOutput the connection does not allow getOutputStream for the request
            // body.
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(soapBytes);


            // getResponseCode completes the request and waits for the status line, so the read
            // timeout also covers the wait for the server.
            int responseCode = urlConnection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                SoapError soapError = new SoapError(this.getClass().getSimpleName(), "createSOAPRequest", "response code is " + responseCode + " throw SoapException", Thread.currentThread().getStackTrace());
                SoapLoggerFactory.getSoapLogger().addLog(soapError);
                // The error body is closed unread and the connection dropped before throwing, so
                // the caller gets only the status code and none of the server's error text.
                InputStream errorStream = urlConnection.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                urlConnection.disconnect();
                throw  new SoapException(responseCode);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

            try {
                String inputLine;
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while ((inputLine = reader.readLine()) != null) {
                    result += inputLine;
                }
            } finally {
                reader.close();
            }

            SoapResponseLog logInfoR = new SoapResponseLog(TAG, "createSOAPRequest", result);
            SoapLoggerFactory.getSoapLogger().addLog(logInfoR);

        } catch (MalformedURLException e) {
            // MalformedURLException and ProtocolException are subclasses of IOException, so all
            // three handlers act alike: each logs, prints and returns null instead of throwing.
            SoapError soapError = new SoapError(TAG, "createSOAPRequest", e.getMessage(), e.getStackTrace());
            SoapLoggerFactory.getSoapLogger().addLog(soapError);
            System.out.println(e.getMessage());
            return null;
        } catch (ProtocolException e) {
            SoapError soapError = new SoapError(TAG, "createSOAPRequest", e.getMessage(), e.getStackTrace());
            SoapLoggerFactory.getSoapLogger().addLog(soapError);
            System.out.println(e.getMessage());
            return null;
        } catch (IOException e) {
            SoapError soapError = new SoapError(TAG, "createSOAPRequest", e.getMessage(), e.getStackTrace());
            SoapLoggerFactory.getSoapLogger().addLog(soapError);
            System.out.println(e.getMessage());
            return null;
        } 

        return result;
    }

    /**
     * Returns true only when address opens as an HTTPS connection and answers a GET with 200. A
     * plain http address yields an HttpURLConnection whose cast fails with ClassCastException. The
     * catch-all turns that into false, as it does for bad URLs and connection failures.
     */
    public static boolean isHttps(String address) {

        boolean result = false;

        try {

            URL url = new URL(address);

            String infoTxt = "Url: " + address + " - Timeout: " + 5000;

            SoapRequestLog logInfo = new SoapRequestLog(TAG, "isHttps", infoTxt);
            SoapLoggerFactory.getSoapLogger().addLog(logInfo);

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            // Only the connect phase is limited to 5000 ms; no read timeout is set here.
            urlConnection.setConnectTimeout(5000);
            int responseCode = urlConnection.getResponseCode();
            urlConnection.disconnect();

            SoapResponseLog logInfoR = new SoapResponseLog(TAG, "isHttps", "isHttps = " + String.valueOf(responseCode == HttpURLConnection.HTTP_OK));
            SoapLoggerFactory.getSoapLogger().addLog(logInfoR);

            return responseCode == HttpURLConnection.HTTP_OK;

        } catch (Exception ex) {
            SoapError soapError = new SoapError(TAG, "isHttps", ex.getMessage(), ex.getStackTrace());
            SoapLoggerFactory.getSoapLogger().addLog(soapError);
            System.out.println(ex.getMessage());
            return false;
        }
    }



    public static String validateUrl(String url) {
        try {

            SoapRequestLog logInfo = new SoapRequestLog(TAG, "validateUrl", "Url: " + url);
            SoapLoggerFactory.getSoapLogger().addLog(logInfo);

            String validUrl = url;

            if(url.startsWith("http"))
                validUrl = url.replaceFirst("http://","https://");
            else
                validUrl = "https://".concat(url);


            SoapResponseLog logInfoR = new SoapResponseLog(TAG, "validateUrl", "url :" + validUrl);
            SoapLoggerFactory.getSoapLogger().addLog(logInfoR);

            return validUrl;
        }catch (Exception ex) {
            SoapError soapError = new SoapError(TAG, "validateUrl", ex.getMessage(), ex.getStackTrace());
            SoapLoggerFactory.getSoapLogger().addLog(soapError);
            System.out.println(ex.getMessage());
            throw ex;
        }
    }

}
