/*
 * Translates the SDK's platform calls into SOAP commands and maps the replies back into SDK model
 * objects. Each public method builds a command object and sends it through the Soap client with a
 * timeout in milliseconds. A null reply becomes a PlatformException, and any other reply is parsed
 * with the matching webresponse class. Private helpers convert SOAP enums, key info, firmware
 * files, mobile keys and log records between SOAP and SDK types. A SoapException is rethrown as a
 * PlatformException carrying only its message, so callers handle a single checked exception type
 * for network and protocol failures.
 */
package com.valmerel.v364coresdk.core.platformservice.iseoplatformservice;

import com.valmerel.soap.Soap;
import com.valmerel.soap.SoapException;
import com.valmerel.soap.command.CredentialMobileKeyRequest;
import com.valmerel.soap.command.LogAppendMobileAccess;
import com.valmerel.soap.command.SystemGetVersion;
import com.valmerel.soap.command.SystemPolling;
import com.valmerel.soap.command.SystemRemoteInit;
import com.valmerel.soap.command.SystemRemoteRequest;
import com.valmerel.soap.model.CredentialMobileKey;
import com.valmerel.soap.model.LogRecord;
import com.valmerel.soap.model.MobileKeySignature;
import com.valmerel.soap.webresponse.CredentialMobileKeyResponse;
import com.valmerel.soap.webresponse.WebResponse;
import com.valmerel.v364coresdk.core.keychain.LogLock;
import com.valmerel.v364coresdk.core.platformservice.IPlarformApi;
import com.valmerel.v364coresdk.core.platformservice.PlatformException;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;
import com.valmerel.v364coresdk.core.platformservice.model.KeyExtraInfo;
import com.valmerel.v364coresdk.core.platformservice.model.KeyInfo;
import com.valmerel.v364coresdk.core.platformservice.model.MobileKey;
import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseResult;
import com.valmerel.v364coresdk.core.platformservice.model.RemoteResponseStatus;
import com.valmerel.v364coresdk.core.platformservice.model.response.CredentialRequestResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.LogAppendMobileAccessResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteInitResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.RemoteRequestResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemGetVersionResponse;
import com.valmerel.v364coresdk.core.platformservice.model.response.SystemPollingResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Apart from the logger, its only state is the Soap client given at construction, so one instance
 * can serve repeated calls.
 */
public class IseoPlatformApi implements IPlarformApi {

    private final Logger logger = Logger.getLogger(IseoPlatformApi.class.getSimpleName());

    private static final String TAG = "IseoPlatformApi";
    /**
     * Base timeout in milliseconds for most requests; being static and not final, it is shared by
     * every instance. Polling adds its wait on top of it, and log upload uses its own 10000 ms
     * instead.
     */
    private static int DEFAULT_MS_SOAP_TIMEOUT = 5000;

    /**
     * Every request of this instance goes through this one client.
     */
    private Soap mSoap;

    /**
     * Package-private, so only code in this package can create the API; IseoPlatformService passes
     * in a Soap bound to its /api address.
     */
    IseoPlatformApi(Soap soap)
    {
        mSoap = soap;
    }

    @Override
    public SystemGetVersionResponse systemGetVersion() throws PlatformException {
        try
        {
            logger.log(Level.INFO, "systemGetVersion");
            String result = mSoap.createSOAPRequest(new SystemGetVersion(),DEFAULT_MS_SOAP_TIMEOUT);

            // A null reply is treated as a network failure rather than parsed.
            if (result == null)
                throw new PlatformException("Network Error");

            com.valmerel.soap.webresponse.SystemGetVersionResponse _systemGetVersionResponse = new com.valmerel.soap.webresponse.SystemGetVersionResponse(result);

            return new SystemGetVersionResponse(_systemGetVersionResponse.getResCode(),
                    _systemGetVersionResponse.getVersion(),
                    _systemGetVersionResponse.getApiVersion(),
                    _systemGetVersionResponse.getVersion());
        }catch (SoapException ex)
        {
            // Only the message is carried into the PlatformException.
            throw new PlatformException(ex.getMessage());
        }
    }

    @Override
    public SystemPollingResponse systemPolling(String encoderId) throws PlatformException {

        // -1 is the value that the two-argument overload reads as no delay: the command is built
        // without a delay and the call waits up to 15000 ms.
        return systemPolling(encoderId, (short) -1);
    }

    @Override
    public SystemPollingResponse systemPolling(String encoderId, short delayTimeElapsedSec) throws PlatformException {

            try
            {
                logger.log(Level.INFO, "systemPolling delay: "+delayTimeElapsedSec);
                String soapResponse;

                // The delay is sent in the command and added to the timeout in seconds: for 20 s
                // the timeout is 5000 + 20*1000 = 25000 ms. The short is widened to int before the
                // multiplication, so even 32767 s gives 32772000 ms without overflow.
                if (delayTimeElapsedSec >= 0)
                    soapResponse = mSoap.createSOAPRequest(new SystemPolling(encoderId, delayTimeElapsedSec),
                                                           DEFAULT_MS_SOAP_TIMEOUT+ (delayTimeElapsedSec*1000));
                else
                    soapResponse = mSoap.createSOAPRequest(new SystemPolling(encoderId), DEFAULT_MS_SOAP_TIMEOUT+(10*1000));

                // The polling path reports a null reply as "http error", unlike the "Network
                // Error" text used by the other calls.
                if (soapResponse == null)
                    throw new PlatformException("http error");


                com.valmerel.soap.webresponse.SystemPollingResponse soapPollingResponse = new com.valmerel.soap.webresponse.SystemPollingResponse(soapResponse);

                // A reply without a status block is reported as NoRequest.
                RemoteResponseStatus responseStatus =RemoteResponseStatus.NoRequest;

                if (soapPollingResponse.getRemoteResponseStatus() != null)
                    responseStatus = getRemoteResponseStatusFromSoap(soapPollingResponse.getRemoteResponseStatus().getStatus());

                return new SystemPollingResponse( soapPollingResponse.getResCode(),
                                                  soapPollingResponse.getMessage(),
                                                  soapPollingResponse.getApiVersion(),
                                                  soapPollingResponse.getEncoderId(),
                                                  soapPollingResponse.isSlaveModeEnabled(),
                                                  soapPollingResponse.isAutonomousMode(),
                                                  soapPollingResponse.getVarCfgData(),
                                                  responseStatus);

            }catch (SoapException ex)
            {
                throw new PlatformException(ex.getMessage());
            }

    }

    /**
     * The two systemRemoteInit overloads differ only in whether extraConfiguration is sent. The
     * reply is read as a plain WebResponse, so only the code, message and API version reach the
     * caller.
     */
    @Override
    public RemoteInitResponse systemRemoteInit(String encoderId, String locker) throws PlatformException {

        try
        {
            String soapResponse = mSoap.createSOAPRequest(new  SystemRemoteInit(encoderId, locker), DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            WebResponse webResponse = new WebResponse(soapResponse);

            return new RemoteInitResponse(webResponse.getResCode(),     webResponse.getMessage(),
                                          webResponse.getApiVersion()  );
        }
        catch (SoapException ex)
        {
            throw new PlatformException(ex.getMessage());
        }
    }

    @Override
    public RemoteInitResponse systemRemoteInit(String encoderId, String extraConfiguration, String locker) throws PlatformException {

        try
        {
            String soapResponse = mSoap.createSOAPRequest(new  SystemRemoteInit(encoderId, locker, extraConfiguration), DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            WebResponse webResponse = new WebResponse(soapResponse);

            return new RemoteInitResponse(webResponse.getResCode(),     webResponse.getMessage(),
                                          webResponse.getApiVersion()  );
        }
        catch (SoapException ex)
        {
            throw new PlatformException(ex.getMessage());
        }
    }


    /**
     * All three systemRemoteRequest overloads send a SystemRemoteRequest built from their
     * arguments. They share getRemoteRequestResponse for parsing, so they return the same shape.
     */
    @Override
    public RemoteRequestResponse systemRemoteRequest(String encoderId , String locker ) throws PlatformException
    {

            try
            {
                String soapResponse = mSoap.createSOAPRequest(new SystemRemoteRequest(encoderId, locker), DEFAULT_MS_SOAP_TIMEOUT);

                if (soapResponse == null)
                    throw new PlatformException("Network Error");

                return  getRemoteRequestResponse(soapResponse);

            }
            catch(SoapException e)
            {
                throw new PlatformException(e.getMessage());
            }
    }

    @Override
    public RemoteRequestResponse systemRemoteRequest(String encoderId, String extraConfiguration, String locker) throws PlatformException {

        try
        {
            String soapResponse = mSoap.createSOAPRequest(new SystemRemoteRequest(encoderId, extraConfiguration, locker), DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            return  getRemoteRequestResponse(soapResponse);

        }
        catch(SoapException e)
        {
            throw new PlatformException(e.getMessage());
        }

    }

    @Override
    public RemoteRequestResponse systemRemoteRequest(String encoderId, String locker, Boolean forceUpdFw) throws PlatformException {

            try
            {
                // forceUpdFw is unboxed here, so a null Boolean throws NullPointerException before
                // any request is sent.
                String soapResponse = mSoap.createSOAPRequest(new SystemRemoteRequest(encoderId,locker,forceUpdFw.booleanValue()), DEFAULT_MS_SOAP_TIMEOUT);

                if (soapResponse == null)
                    throw new PlatformException("Network Error");

                return  getRemoteRequestResponse(soapResponse);

            }
            catch(SoapException e)
            {
                throw new PlatformException(e.getMessage());
            }

    }

    /**
     * Parses a remote-request reply and fills in defaults for absent parts: NoRequest status,
     * NoResult result, a null firmware file and null key info. An unrecognized status or result
     * value makes the enum helpers throw PlatformException, which is why this method declares it.
     */
    private RemoteRequestResponse getRemoteRequestResponse(String soapResponse) throws PlatformException {

        com.valmerel.soap.webresponse.RemoteRequestResponse mRemoteRequestResponse=new com.valmerel.soap.webresponse.RemoteRequestResponse(soapResponse);

        RemoteResponseStatus responseStatus = RemoteResponseStatus.NoRequest;

        if (mRemoteRequestResponse.getRemoteResponseStatus() != null)
            responseStatus = getRemoteResponseStatusFromSoap(mRemoteRequestResponse.getRemoteResponseStatus().getStatus());

        RemoteResponseResult responseResult = RemoteResponseResult.NoResult;

        if (mRemoteRequestResponse.getRemoteResponseResult() != null)
            responseResult = getRemoteResponseResultFromSoap(mRemoteRequestResponse.getRemoteResponseResult().getResult());

        FirmwareFile mNewFirmwareFile = null;
        // The firmware name, MD5 and data are copied only when the reply carries a firmware file.
        if (mRemoteRequestResponse.getFirmwareFile() != null)
            mNewFirmwareFile = new FirmwareFile(mRemoteRequestResponse.getFirmwareFile().getName(),
                                                mRemoteRequestResponse.getFirmwareFile().getMD5(),
                                                mRemoteRequestResponse.getFirmwareFile().getData());

        return new RemoteRequestResponse(mRemoteRequestResponse.getResCode(),
                mRemoteRequestResponse.getMessage(),
                mRemoteRequestResponse.getApiVersion(),
                getKeyInfoFromSoapKeyInfo(mRemoteRequestResponse.getKeyInfo()),
                mRemoteRequestResponse.getRequestData(),
                mNewFirmwareFile,
                mRemoteRequestResponse.getNewFirmwareVersion(),
                responseStatus,
                responseResult,
                mRemoteRequestResponse.getNewFirmwareType(),
                mRemoteRequestResponse.getNewFirmwareVersion(),
                mRemoteRequestResponse.getResultsDetails());

    }

    /**
     * The three enrollment calls differ only in how CredentialMobileKeyRequest is built: from the
     * UUID alone, from the UUID with an invitation code, or from the UUID, null and a request
     * token.
     */
    @Override
    public CredentialRequestResponse enrollUUID(String hexUUID, String enrollReason) throws PlatformException {


        try
        {

            CredentialMobileKeyRequest _credentialRequest = new CredentialMobileKeyRequest(hexUUID);

            String soapResponse = mSoap.createSOAPRequest(_credentialRequest, DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            // The MobileKeySignature of the request is handed to the response parser, so it must
            // come from the same request object that was sent.
            return getMobileKeyCredentials(enrollReason,soapResponse,_credentialRequest.getMobileKeySignature());

        }
        catch (SoapException e)
        {
            throw new PlatformException(e.getMessage());
        }

    }

    @Override
    public CredentialRequestResponse enrollInvitation(String hexUUID, String enrollReason, String invitationCode) throws PlatformException
    {

        try
        {

            CredentialMobileKeyRequest _credentialRequest = new CredentialMobileKeyRequest(hexUUID, invitationCode);

            String soapResponse = mSoap.createSOAPRequest(_credentialRequest, DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            return getMobileKeyCredentials(enrollReason,soapResponse,_credentialRequest.getMobileKeySignature());

        }
        catch (SoapException e)
        {
            throw new PlatformException(e.getMessage());
        }

    }

    @Override
    public CredentialRequestResponse getMobileCredentialKeychain(String hexUUID, String enrollReason,String requestToken) throws PlatformException {

        try
        {

            CredentialMobileKeyRequest _credentialRequest = new CredentialMobileKeyRequest(hexUUID, null, requestToken);

            String soapResponse = mSoap.createSOAPRequest(_credentialRequest, DEFAULT_MS_SOAP_TIMEOUT);

            if (soapResponse == null)
                throw new PlatformException("Network Error");

            return getMobileKeyCredentials(enrollReason,soapResponse,_credentialRequest.getMobileKeySignature());

        }
        catch (SoapException e)
        {
            throw new PlatformException(e.getMessage());
        }

    }




    /**
     * Builds the SDK credential response from a reply parsed with the signature of the request.
     * Every returned MobileKey is stamped with the enrollReason supplied by the caller, not with a
     * value read from the reply. When the reply lists no keys, the list is empty rather than null.
     */
    private CredentialRequestResponse getMobileKeyCredentials(String enrollReason, String SoapResponse, MobileKeySignature _mMobileKeySignature)
    {
        CredentialMobileKeyResponse _credentialResponse = new CredentialMobileKeyResponse(SoapResponse, _mMobileKeySignature);

        ArrayList<MobileKey> _responseMobileKeys = new ArrayList<>();

        if (_credentialResponse.getCredentialMobileKeysResponse() != null) {

            for (CredentialMobileKey _credentialMobileKey : _credentialResponse.getCredentialMobileKeysResponse()) {

                _responseMobileKeys.add(new MobileKey(enrollReason, _credentialMobileKey.getGateUid(), _credentialMobileKey.getGateName(),
                        _credentialMobileKey.getGateDescription(), _credentialMobileKey.getGateDeviceType(),
                        _credentialMobileKey.isEmergency(), _credentialMobileKey.isAlwaysOpen(), _credentialMobileKey.isOpenOnPrivacy(),
                        _credentialMobileKey.isTakeOwnership(), _credentialMobileKey.isResetOwnership(),_credentialMobileKey.getKeyRawData()));
            }

        }

        return new CredentialRequestResponse(_credentialResponse.getResCode(), _credentialResponse.getMessage(),
                _credentialResponse.getApiVersion(), _credentialResponse.getRndCredential(),
                _credentialResponse.getResultDetails(),
                _credentialResponse.getValidityStart(), _credentialResponse.getValidityEnd(),_credentialResponse.getValidationEnd(),
                _responseMobileKeys);
    }

    /**
     * Uploads lock access logs in one request with a fixed 10000 ms timeout instead of the shared
     * default. The reply keeps only the code, message and API version.
     */
    @Override
    public LogAppendMobileAccessResponse logAppendMobileAccess(List<LogLock> logLocks) throws PlatformException {
        try
        {
            LogAppendMobileAccess request = new LogAppendMobileAccess(encodeLogRecord(logLocks));
            String soapResponse = mSoap.createSOAPRequest(request,10000);
            if (soapResponse == null)
                throw new PlatformException("Network Error");
            WebResponse _webResponse = new WebResponse(soapResponse);
            return new LogAppendMobileAccessResponse(_webResponse.getResCode(), _webResponse.getMessage(), _webResponse.getApiVersion());
        }catch (SoapException ex)
        {
            throw new PlatformException(ex.getMessage());
        }
    }

    /**
     * Converts the logs in list order and numbers each record by its position, starting at 0, so
     * three logs become records 0, 1 and 2. An empty list yields an empty array, and that empty
     * array is still sent.
     */
    private LogRecord[] encodeLogRecord(List<LogLock> locks){
        LogRecord[] logRecords = new LogRecord[locks.size()];
        LogRecord temp;
        LogLock tempLogLock;
        for(int i=0;i<locks.size();i++){
            tempLogLock = locks.get(i);
            temp = new LogRecord(i, tempLogLock.getEventDate(),
                    tempLogLock.getGateId(), tempLogLock.getCredentialId(), tempLogLock.getCopyNumber(),
                    tempLogLock.getOperation(), tempLogLock.getResult());
            logRecords[i] = temp;
        }

        return logRecords;
    }



    /**
     * Maps the SOAP status enum one to one onto the SDK enum by constant name. A value with no
     * case here falls through to the exception, so a constant added to the SOAP enum needs a case
     * here too; without one, the whole reply fails instead of being mapped to a default.
     */
    private RemoteResponseStatus getRemoteResponseStatusFromSoap(com.valmerel.soap.model.RemoteResponseStatus.STATUS _responseStatus) throws PlatformException {
           switch (_responseStatus){
               case AutoWrite:
                   return RemoteResponseStatus.AutoWrite;
               case NoRequest:
                   return RemoteResponseStatus.NoRequest;
               case SlaveRead:
                   return RemoteResponseStatus.SlaveRead;
               case SlaveWrite:
                   return RemoteResponseStatus.SlaveWrite;
               case EncoderInit:
                   return RemoteResponseStatus.EncoderInit;
               case AutoFwUpdate:
                   return RemoteResponseStatus.AutoFwUpdate;
               case OperationEnd:
                   return RemoteResponseStatus.OperationEnd;
               case SlaveRequest:
                   return RemoteResponseStatus.SlaveRequest;
               case SlaveFwUpdate:
                   return RemoteResponseStatus.SlaveFwUpdate;
               case AutoFwUpdateRequest:
                   return RemoteResponseStatus.AutoFwUpdateRequest;
           }

           throw new PlatformException("RemoteResponseStatus missing");

    }

    /**
     * Maps each SOAP result constant onto the SDK constant of the same name; any unmatched value
     * throws PlatformException, the same as in the status mapping.
     */
    private RemoteResponseResult getRemoteResponseResultFromSoap(com.valmerel.soap.model.RemoteResponseResult.RESULT _resultResponse) throws PlatformException {

           switch (_resultResponse)
           {
               case NoResult:
                   return RemoteResponseResult.NoResult;
               case OpSuccess:
                   return RemoteResponseResult.OpSuccess;
               case OpLogicalError:
                   return RemoteResponseResult.OpLogicalError;
               case OpPhisicalError:
                   return RemoteResponseResult.OpPhisicalError;
           }

           throw new PlatformException("RemoteResponseResult missing");

    }


    /**
     * Returns null when the reply has no key info, and leaves KeyExtraInfo null when the key info
     * has no extra block, so readers of RemoteRequestResponse must check both for null.
     */
    private KeyInfo getKeyInfoFromSoapKeyInfo(com.valmerel.soap.model.KeyInfo _soapKeyInfo){

        if (_soapKeyInfo == null)
            return null;

        KeyExtraInfo keyExtraInfo = null;
        if (_soapKeyInfo.getExtraInfo() != null)
            keyExtraInfo = new KeyExtraInfo(_soapKeyInfo.getExtraInfo().getKeyStatus(),_soapKeyInfo.getExtraInfo().getValidityStart(),
                                            _soapKeyInfo.getExtraInfo().getValidityEnd(),_soapKeyInfo.getExtraInfo().getValidationEnd() );

        return new KeyInfo(_soapKeyInfo.getKeyFamily(), _soapKeyInfo.getKeyType(),_soapKeyInfo.getBatteryLevel(), _soapKeyInfo.getKeySerialNumber(), _soapKeyInfo.getFwVersion(), keyExtraInfo );
    }
}
