/*
 * Turns each platform operation into a command object, sends it through a fresh Soap client and
 * wraps the raw reply in a typed response. The endpoint URL is a static field set by setUrl, and
 * most calls also read the device identifier from the IV364Context, so both must be set first.
 * Every call uses a 5000 ms timeout except polling, whose timeout follows the requested delay. A
 * SoapException from a non-200 status passes straight to the caller, while a transport failure
 * reaches the response constructors as a null string.
 */
package com.valmerel.soap;

import com.valmerel.soap.command.CredentialMobileKeyRequest;
import com.valmerel.soap.command.LogAppendMobileAccess;
import com.valmerel.soap.command.SystemGetVersion;
import com.valmerel.soap.command.SystemPolling;
import com.valmerel.soap.command.SystemRemoteInit;
import com.valmerel.soap.command.SystemRemoteRequest;
import com.valmerel.soap.model.LogRecord;
import com.valmerel.soap.webresponse.CredentialMobileKeyResponse;
import com.valmerel.soap.webresponse.RemoteRequestResponse;
import com.valmerel.soap.webresponse.SystemGetVersionResponse;
import com.valmerel.soap.webresponse.SystemPollingResponse;
import com.valmerel.soap.webresponse.WebResponse;

public class V364WebService {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final V364WebService Instance = new V364WebService();

    private IV364Context iV364Context;
    /**
     * Static, so it is shared by every user of the class and not owned by the singleton alone; it
     * stays null until setUrl runs.
     */
    private static String urlString;

    public static V364WebService getInstance() {
        return Instance;
    }

    public IV364Context getIV364Context() {
        return iV364Context;
    }

    public void setIV364Context(IV364Context iV364Context) {
        this.iV364Context = iV364Context;
    }

    /**
     * Throws NullPointerException if no context has been set.
     */
    public String getUUID() {
        return this.getIV364Context().getUUID();
    }

    public void setUrl(String url) {

        if(url.endsWith("/"))
            url = url.substring(0, url.length() - 1);

        url += "/api";

        urlString = url;
    }

    /**
     * A new Soap is created per call, so each request reads the URL current at that moment.
     */
    public Soap getSoap() {
        return new Soap(urlString);
    }

    /**
     * Needs only the URL, not the context.
     */
    public SystemGetVersionResponse getSystemVersion() throws SoapException {
        SystemGetVersion request = new SystemGetVersion();
        String response = getSoap().createSOAPRequest(request, 5000);
        SystemGetVersionResponse result = new SystemGetVersionResponse(response);
        return result;
    }

    /**
     * iKey is uppercased by SystemRemoteInit and sent as InitKey; the one-argument overload leaves
     * that element out.
     */
    public WebResponse getSystemRemoteInit(String iKey, String name) throws SoapException {
        SystemRemoteInit request = new SystemRemoteInit(iV364Context.getUUID(),iKey, name);
        String response = getSoap().createSOAPRequest(request, 5000);
        WebResponse webResponse = new WebResponse(response);
        return webResponse;
    }

    public WebResponse getSystemRemoteInit(String name) throws SoapException {
        SystemRemoteInit request = new SystemRemoteInit(iV364Context.getUUID(), name);
        String response = getSoap().createSOAPRequest(request, 5000);
        WebResponse webResponse = new WebResponse(response);
        return webResponse;
    }

    /**
     * A non-negative delay is sent as delayTime, and the client allows one second more than that:
     * a delay of 10 gives an 11000 ms timeout. A negative delay omits delayTime and uses a fixed
     * 11000 ms. The short range keeps delaySeconds * 1000 + 1000 well inside int, at most
     * 32768000.
     */
    public SystemPollingResponse getSystemPolling(short delaySeconds) throws SoapException {
        String response;
        SystemPolling request;
        if (delaySeconds >= 0) {
            request = new SystemPolling(iV364Context.getUUID(), delaySeconds);
            response = getSoap().createSOAPRequest(request, delaySeconds * 1000 + 1000);
        } else {
            request = new SystemPolling(iV364Context.getUUID());
            response = getSoap().createSOAPRequest(request, 11000);
        }
        return new SystemPollingResponse(response);
    }

    /**
     * -1 takes the branch without delayTime.
     */
    public SystemPollingResponse getSystemPolling() throws SoapException {
        return getSystemPolling((short) -1);
    }

    /**
     * Sent as a KeyRequest; data is uppercased before sending.
     */
    public RemoteRequestResponse getSystemRemoteRequest(String data) throws SoapException {
        SystemRemoteRequest request = new SystemRemoteRequest(iV364Context.getUUID(), data);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new RemoteRequestResponse(response);
    }

    /**
     * Sent as an AppResultNotification; result true goes out as 0 and false as -1.
     */
    public RemoteRequestResponse getSystemRemoteRequest(String data, boolean result) throws SoapException {
        SystemRemoteRequest request = new SystemRemoteRequest(iV364Context.getUUID(), data, result);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new RemoteRequestResponse(response);
    }

    /**
     * Sent as a KeyBootPresentation, with fwName written as firmwareName.
     */
    public RemoteRequestResponse getSystemRemoteRequest(String data, String fwName) throws SoapException {
        SystemRemoteRequest request = new SystemRemoteRequest(iV364Context.getUUID(), data, fwName);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new RemoteRequestResponse(response);
    }

    /**
     * The request builds a MobileKeySignature while generating its XML. That same instance is
     * handed to the response, so request and reply share one signature object. The context is not
     * used.
     */
    public CredentialMobileKeyResponse getMobileKeyCredentials(String mAppUID) throws SoapException {
        CredentialMobileKeyRequest request = new CredentialMobileKeyRequest(mAppUID);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new CredentialMobileKeyResponse(response, request.getMobileKeySignature());
    }

    public CredentialMobileKeyResponse getMobileKeyCredentials(String mAppUID, String invitationCode) throws SoapException {
        CredentialMobileKeyRequest request = new CredentialMobileKeyRequest(mAppUID, invitationCode);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new CredentialMobileKeyResponse(response, request.getMobileKeySignature());
    }

    public CredentialMobileKeyResponse getMobileKeyCredentials(String mAppUID, String invitationCode, String randomCredential) throws SoapException {
        CredentialMobileKeyRequest request = new CredentialMobileKeyRequest(mAppUID, invitationCode, randomCredential);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new CredentialMobileKeyResponse(response, request.getMobileKeySignature());
    }

    /**
     * Building the request gives the records ids 1..n in array order as a side effect.
     */
    public WebResponse logAppendMobileAccess(LogRecord[] logRecords) throws SoapException {
        LogAppendMobileAccess request = new LogAppendMobileAccess(logRecords);
        String response = getSoap().createSOAPRequest(request, 5000);
        return new WebResponse(response);
    }

}
