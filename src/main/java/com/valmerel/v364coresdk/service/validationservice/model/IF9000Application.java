/*
 * Read-only view of an application's name, presentation text and address.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IF9000Application {
    public String getName();
    public String getPresentation();
    public String getAddress();
}
