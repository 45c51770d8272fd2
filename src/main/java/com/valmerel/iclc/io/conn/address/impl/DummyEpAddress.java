/*
 * Address with the fixed type "dummy" around any non-null details object.
 */
package com.valmerel.iclc.io.conn.address.impl;

public class DummyEpAddress extends AbstractEpAddress<Object> {
  
  public static final String EP_TYPE = "dummy";

  public DummyEpAddress(Object details) throws IllegalArgumentException {
    super(EP_TYPE, details);
  }

  @Override
  public String toDisplayableString() {
    // Unlike toString, there are no brackets and no space, so details 5 gives "dummy:5".
    return EP_TYPE + DEFAULT_STRING_SEPARATOR + details;
  }
  
}
