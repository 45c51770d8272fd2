/*
 * Declares one operation that decodes a string into raw bytes.
 */
package com.valmerel.v364coresdk.utils;

public interface IBase64 {
    byte[] decode(String s);
}
