/*
 * Identity of the user; getMobileCredentialUUID supplies the UUID RefreshCredentialsTask sends
 * when enrolling and fetching keys.
 */
package com.valmerel.v364coresdk.service.model;

import com.valmerel.v364coresdk.ContextException;

public interface IUserIdentity {

    public String getName();

    public String getMobileCredentialUUID() throws ContextException;

    public String getKeyValidationUUID() throws ContextException;
}
