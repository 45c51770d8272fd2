/*
 * Runs an application session with a key over a CSR Bluetooth link. Connecting sends a ready
 * packet, waits for the key's presentation and decodes it; after that, messages go out and come
 * back as hex strings. Outgoing data gets a fixed footer appended and is split into APDU exchanges
 * of at most 250 bytes. Incoming APDU payloads build up in dataBuffer until the same footer ends
 * it, and are then returned without the footer. writeReady and sendV364Data clear the shared
 * buffer and receiveRawData fills it, so each receive should follow a send or a ready.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.impl;

import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;
import com.valmerel.v364coresdk.model.btproduct.BTCsrProduct;
import com.valmerel.soap.Utility;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.KeyCodecException;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl.AppActivateRequestCodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl.KeyPresentationCodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.codec.impl.NotifyResultResponseCodec;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.request.AppActivateRequest;
import com.valmerel.v364coresdk.model.btproduct.f9000on.impl.response.NotifyResultResponse;
import com.valmerel.v364coresdk.model.btproduct.f9000on.model.KeyPresentation;
import com.valmerel.v364coresdk.service.validationservice.model.IF9000Application;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IseoApplicationF9000ON extends BTCsrProduct implements IF9000Application {

    private static final String TAG = "IseoApplicationF9000ON";
    private static final int TIMEOUT_MILLI_CONN = 1000 * 11;
    /**
     * Maximum number of bytes sent in one APDU exchange by sendV364Data.
     */
    private static final int CSR_PAYLOAD = 250;
    private static final String PING_PK = "CCFD90";
    private static final String READY_PK = "964B02";
    private static final String DISCONNECT_PK_PHYSICAL_ERR = "CC9D9103";
    private static final String DISCONNECT_PK_NO_SIGNAL = "CC9D91FF";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Set only by a successful decode in connect; null until then.
     */
    private KeyPresentation keyPresentation;
    private String presentation;
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);
    private ArrayList<Byte> dataBuffer = new ArrayList<>();
    private KeyPresentationCodec keyPresentationCodec;

    /**
     * Terminator appended to every outgoing message and looked for at the end of incoming data;
     * receiveRawData relies on its length of 10.
     */
    private static final byte[] FOOTER_SOAP = new byte[]{0x45, 0x6e, 0x64, 0x4f, 0x66, 0x54, 0x72, 0x61, 0x6e, 0x73};

    public IseoApplicationF9000ON(String deviceName, IBtleV364Device btleDevice){
        super (deviceName, btleDevice);
        keyPresentationCodec = new KeyPresentationCodec();
    }

    public KeyPresentation getKeyPresentation() {
        return keyPresentation;
    }

    @Override
    public boolean connect(int timeout) {

        // Returns early if the link cannot be set up, before any application packet is sent.
        if (!super.connect(timeout)) {
            return false;
        }

        // The ready packet also clears dataBuffer, so the presentation read next starts from an
        // empty buffer.
        this.writeReady();
        // receive presentation packet
        presentation = this.receiveRawData();
        // Null means the device stopped delivering frames before a footer arrived.
        if(presentation == null) {
            return false;
        }

        try {
            byte[] encodedKeyPresentation = Utility.hexToByteArray(presentation);
            // A malformed presentation makes connect return false, while the raw hex string stays
            // stored in presentation.
            keyPresentation = keyPresentationCodec.decode(encodedKeyPresentation);
        } catch (KeyCodecException e) {
            return false;
        }
        return true;
    }

    public void sendDisconnectPK(Boolean isPhisicalError){
        String keyProcCommand = DISCONNECT_PK_NO_SIGNAL; // Chiusura GUI per assenza segnale
        // True selects the physical-error packet and false the no-signal packet.
        if(isPhisicalError) keyProcCommand = DISCONNECT_PK_PHYSICAL_ERR; // Chiusura GUI per errori sul dispositivo

        sendV364Data(keyProcCommand);
    }

    public boolean connect() {
        return this.connect(TIMEOUT_MILLI_CONN);
    }

    private void writeReady() {
        logger.log(Level.INFO, "writeReady");
        dataBuffer.clear();
        super.csrApduExchage(Utility.hexToByteArray(READY_PK));
    }

    public boolean sendV364Data(final String data){
        logger.log(Level.INFO, "sendV364Data: " + data);
        // The buffer is cleared before the connection check, so buffered input is dropped even
        // when the send is refused.
        dataBuffer.clear();
        if (!this.isConnected()) {
            return false;
        }

        boolean sendResp = true;
        byte[] dataByte = Utility.hexToByteArray(data);
        byte[] dataByteRest = null;

        // When data plus footer exceed one payload, the last data byte is moved into a separate
        // final packet together with the footer. For example, 300 data bytes give 299 bytes sent
        // as 250 + 49 and then an 11-byte packet, while 100 data bytes give one 110-byte packet.
        if ((dataByte.length + FOOTER_SOAP.length) > CSR_PAYLOAD) {
            // Estraiamo l'ultimo byte ed io con il footer nell'ultimo pacchetto
            dataByteRest = new byte[FOOTER_SOAP.length + 1];
            System.arraycopy(dataByte, (dataByte.length - 1), dataByteRest, 0, 1);
            System.arraycopy(FOOTER_SOAP, 0, dataByteRest, 1, FOOTER_SOAP.length);
            byte[] totalData = new byte[dataByte.length - 1];
            System.arraycopy(dataByte, 0, totalData, 0, (dataByte.length - 1));
            dataByte = totalData;

        } else {
            byte[] totalData = new byte[dataByte.length + FOOTER_SOAP.length];
            System.arraycopy(dataByte, 0, totalData, 0, dataByte.length);
            System.arraycopy(FOOTER_SOAP, 0, totalData, dataByte.length, FOOTER_SOAP.length);
            dataByte = totalData;
        }

        // Stops at the first failed exchange; the remaining chunks and the trailing packet are
        // then skipped and false is returned.
        for (int i = 0; i < dataByte.length && sendResp; i+=CSR_PAYLOAD) {
            int len = CSR_PAYLOAD;
            if((dataByte.length - i) < CSR_PAYLOAD){
                len = dataByte.length - i;
            }
            byte [] partialData = new byte[len];
            System.arraycopy(dataByte, i, partialData, 0, len);

            sendResp = super.csrApduExchage(partialData);
        }

        if(dataByteRest != null && sendResp) {
            sendResp = super.csrApduExchage(dataByteRest);
        }

        return sendResp;
    }

    @Override
    public String getPresentation() {
        return presentation;
    }

    /**
     * The reply is read only to consume it, and its content is discarded.
     */
    public void ping(){
        this.sendV364Data(PING_PK);
        this.receiveRawData();
    }

    public NotifyResultResponse activateByPinCode(final String pinCode) throws KeyCodecException {
        AppActivateRequest appActivateRequest = new AppActivateRequest(pinCode);
        AppActivateRequestCodec appActivateRequestCodec = new AppActivateRequestCodec();
        byte[] encodedRequest = appActivateRequestCodec.encode(appActivateRequest);
        String encodedRequestStr = Utility.byteArrayToHex(encodedRequest);
        this.sendV364Data(encodedRequestStr);

        String rawData = this.receiveRawData();

        // A null or empty reply becomes a KeyCodecException instead of a decode attempt.
        if (rawData == null || rawData.isEmpty()) {
            throw new KeyCodecException("null/empty response on ActivateByPinCode cmd");
        }

        byte[] decodedRawData = Utility.hexToByteArray(rawData);
        // Decoding happens before the disconnect packet is sent, so a decode failure throws
        // without sending it.
        NotifyResultResponse response = new NotifyResultResponseCodec().decode(decodedRawData);

        // Send disconnect PK
        this.sendDisconnectPK(false);

        return response;
    }

    /**
     * Appends a payload to dataBuffer and reports whether the buffer now ends with the footer. A
     * buffer shorter than 10 bytes is never complete, and a footer split across payloads is still
     * found because the whole buffer tail is checked.
     */
    private boolean processReceivedData(byte[] rawData) {
        boolean receivedCompletePacket;

        for(byte el : rawData) {
            dataBuffer.add(el);
        }

        receivedCompletePacket = false;
        if(dataBuffer.size() >= FOOTER_SOAP.length) {
            int offset = dataBuffer.size() - FOOTER_SOAP.length;
            receivedCompletePacket = true;
            for(int i = 0; i < FOOTER_SOAP.length; ++i) {
                if(dataBuffer.get(offset + i) != FOOTER_SOAP[i]) {
                    receivedCompletePacket = false;
                    break;
                }
            }
        }

        return receivedCompletePacket;
    }

    /**
     * Reads device frames until the collected payloads end with the footer, and returns null as
     * soon as the device yields no frame. It does not clear the buffer itself and relies on the
     * caller's earlier send or ready to have done so.
     */
    public String receiveRawData() {
        byte [] rawData, response;
        while (true) {
            rawData = super.getBtleV364Device().receiveData();
            if(rawData == null) {
                return null;
            }
            // Only the APDU payload taken out by the base class is buffered, not the raw frame.
            response = super.getCsruApduPayload(rawData);
            if(processReceivedData(response)) {
                break;
            }
        }

        // strip the footer from the buffered data
        byte [] resultBuffer = new byte[dataBuffer.size() - 10];
        // The literal 10 equals FOOTER_SOAP.length, so the hex result is everything before the
        // footer.
        System.arraycopy(Utility.convertByteListToByte(dataBuffer), 0, resultBuffer, 0, dataBuffer.size() - 10);
        return Utility.byteArrayToHex(resultBuffer);
    }


}
