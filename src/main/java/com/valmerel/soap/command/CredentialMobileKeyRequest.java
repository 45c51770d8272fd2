/*
 * Builds the body of a CredentialGetMobileKeychain call: an optional app UID, an optional
 * invitation code and a signature element that is always present. generateXML runs once in each
 * constructor after the fields are set. As it runs, it creates the MobileKeySignature that
 * getMobileKeySignature later returns, built with no argument when no credential string is given
 * and from that string otherwise.
 */
package com.valmerel.soap.command;

import com.valmerel.soap.model.MobileKeySignature;

public class CredentialMobileKeyRequest extends OFLACSRequest {

    private String mAppUid;
    private String invitationCode;
    private String rndCredential;
    private MobileKeySignature mobileKeySignature;

    public CredentialMobileKeyRequest(String mAppUid) {
        super("CredentialGetMobileKeychain");
        this.mAppUid = mAppUid;

        // Fields must be assigned before this call because generateXML reads them; unused fields
        // stay null and drop out of the XML.
        data = generateXML();
    }

    public CredentialMobileKeyRequest(String mAppUid, String invitationCode) {
        super("CredentialGetMobileKeychain");
        this.mAppUid = mAppUid;
        this.invitationCode = invitationCode;

        data = generateXML();
    }

    public CredentialMobileKeyRequest(String mAppUid, String invitationCode, String rndCredStr) {
        super("CredentialGetMobileKeychain");
        this.mAppUid = mAppUid;
        this.invitationCode = invitationCode;
        this.rndCredential = rndCredStr;

        data = generateXML();
    }

    private String generateXML() {

        String dataXML = "";

        if(mAppUid != null)
            dataXML += "<urn:appUID>" + mAppUid + "</urn:appUID>";

        // The invitation code is passed through escapeXml before insertion.
        if(invitationCode != null)
            dataXML += "<urn:invitationCode>" + escapeXml(invitationCode) + "</urn:invitationCode>";

        // Replaced on every generation, so the signature returned by getMobileKeySignature is the
        // one written into data.
        if(rndCredential == null)
            mobileKeySignature = new MobileKeySignature();
        else
            mobileKeySignature = new MobileKeySignature(rndCredential);


        // getEncryptedSignature receives mAppUid, and the element is added even when appUID was
        // left out.
        dataXML += "<urn:signature>" + mobileKeySignature.getEncryptedSignature(mAppUid) + "</urn:signature>";

        return dataXML;
    }

    public MobileKeySignature getMobileKeySignature() {
        return mobileKeySignature;
    }
}
