/*
 * Base for endpoint addresses that pair a non-empty type string with a non-null details object of
 * any type, both fixed at construction and shown together by toString.
 */
package com.valmerel.iclc.io.conn.address.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public abstract class AbstractEpAddress<D> extends AbstractComplexPojo implements IEpAddress {

  protected static final String DEFAULT_STRING_SEPARATOR = ":";
  
  protected final D details;
  
  protected final String type;
  
  /**
   * The arguments are checked before any field is set, so an empty type or null details fails
   * construction and no half-built address exists.
   */
  public AbstractEpAddress(String type, D details) throws IllegalArgumentException {
    ArgUtils.assertStringNotEmpty(type);
    ArgUtils.assertNotNull(details);
    this.details = details;
    this.type = type;
  }

  @Override
  public D getDetails() {
    return details;
  }

  @Override
  public String getType() {
    return type;
  }
  
  @Override
  public String toString() {
    // Produces the bracketed form, e.g. type "dummy" with details 5 gives "[dummy: 5]".
    return "[" + type + DEFAULT_STRING_SEPARATOR + " " + details + "]";
  }
  
}
