/*
 * Mutable record of one mobile key entry: plant address, gate identity and type, five access flags
 * and the key payload as a hex string. The payload stays as text and is turned into bytes only on
 * demand by keyRawDataBytes, so a malformed string goes unnoticed until that call.
 */
package com.valmerel.v364coresdk.core.platformservice.model;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class MobileKey {
  private String plantAddress;
  private String gateUid;
  private String gateName;
  private String gateDescription;
  private boolean emergency;
  private boolean alwaysOpen;
  private boolean openOnPrivacy;
  private boolean takeOwnership;
  private boolean resetOwnership;
  /**
   * Hex text of the key payload, two characters for each byte once decoded.
   */
  private String keyRawData;
  private String gateType;
  
  /**
   * Parameter order differs from field order: gateType is the fifth argument, before the five
   * booleans, though it is declared last. Swapping adjacent String arguments still compiles, so
   * callers must keep this exact order.
   */
  public MobileKey(String plantAddress, String gateUId, String gateName, String gateDescription, String gateType, boolean emergency, boolean alwaysOpen, boolean openOnPrivacy, boolean takeOwnership,
      boolean resetOwnership, String keyRawData) {
    super();
    this.plantAddress = plantAddress;
    this.gateUid = gateUId;
    this.gateName = gateName;
    this.gateDescription = gateDescription;
    this.gateType = gateType;
    this.emergency = emergency;
    this.alwaysOpen = alwaysOpen;
    this.openOnPrivacy = openOnPrivacy;
    this.takeOwnership = takeOwnership;
    this.resetOwnership = resetOwnership;
    this.keyRawData = keyRawData;
  }

  public String getGateUid() {
    return gateUid;
  }

  public void setGateUid(String gateUid) {
    this.gateUid = gateUid;
  }

  public String getGateName() {
    return gateName;
  }

  public void setGateName(String gateName) {
    this.gateName = gateName;
  }

  public String getGateDescription() {
    return gateDescription;
  }

  public void setGateDescription(String gateDescription) {
    this.gateDescription = gateDescription;
  }

  public boolean isEmergency() {
    return emergency;
  }

  public void setEmergency(boolean emergency) {
    this.emergency = emergency;
  }

  public boolean isAlwaysOpen() {
    return alwaysOpen;
  }

  public void setAlwaysOpen(boolean alwaysOpen) {
    this.alwaysOpen = alwaysOpen;
  }

  public boolean isOpenOnPrivacy() {
    return openOnPrivacy;
  }

  public void setOpenOnPrivacy(boolean openOnPrivacy) {
    this.openOnPrivacy = openOnPrivacy;
  }

  public boolean isTakeOwnership() {
    return takeOwnership;
  }

  public void setTakeOwnership(boolean takeOwnership) {
    this.takeOwnership = takeOwnership;
  }

  public boolean isResetOwnership() {
    return resetOwnership;
  }

  public void setResetOwnership(boolean resetOwnership) {
    this.resetOwnership = resetOwnership;
  }

  public String getKeyRawData() {
    return keyRawData;
  }

  public void setKeyRawData(String keyRawData) {
    this.keyRawData = keyRawData;
  }
  
  

  public String getPlantAddress() {
    return plantAddress;
  }

  public void setPlantAddress(String plantAddress) {
    this.plantAddress = plantAddress;
  }

  /**
   * Decodes keyRawData with commons-codec Hex; for example "0a1F" gives the two bytes 0x0A and
   * 0x1F. An odd length such as "abc" or a non-hex character raises DecoderException, and a null
   * keyRawData raises NullPointerException from toCharArray.
   */
  public byte[] keyRawDataBytes() throws DecoderException{
    return Hex.decodeHex(getKeyRawData().toCharArray());
  }

  public String getGateType() {
    return gateType;
  }

  public void setGateType(String gateType) {
    this.gateType = gateType;
  }

}
