/*
 * Read-only view of a V364 that exposes only its address as text.
 */
package com.valmerel.v364coresdk.service.validationservice.model;

public interface IV364 {
    public String getAddress();
}
