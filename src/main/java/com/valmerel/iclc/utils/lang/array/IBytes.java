package com.valmerel.iclc.utils.lang.array;

/**
 * Read-only sequence of bytes.
 */
public interface IBytes {

    /**
     * @return number of bytes
     */
    int length();

    /**
     * @param offset index of the byte
     * @return the byte at offset
     * @throws IndexOutOfBoundsException if offset is outside 0..length()-1
     */
    byte get(int offset) throws IndexOutOfBoundsException;

    /**
     * @return a new array holding all bytes
     */
    byte[] toArray();

    /**
     * @param offset index of the first byte
     * @param length number of bytes
     * @return a new array holding length bytes from offset
     * @throws IllegalArgumentException if offset or length is negative
     * @throws IndexOutOfBoundsException if the range exceeds the content
     */
    byte[] toArray(int offset, int length) throws IllegalArgumentException, IndexOutOfBoundsException;

    /**
     * Copies the bytes to the start of dest, as many as fit.
     *
     * @param dest destination array
     * @throws IllegalArgumentException if dest is <code>null</code>
     */
    void copyTo(byte[] dest) throws IllegalArgumentException;

    /**
     * Copies the bytes to dest from offset on, as many as fit.
     *
     * @param dest   destination array
     * @param offset first index written in dest
     * @throws IllegalArgumentException if dest is <code>null</code> or offset is negative
     * @throws IndexOutOfBoundsException if offset is beyond dest
     */
    void copyTo(byte[] dest, int offset) throws IllegalArgumentException, IndexOutOfBoundsException;
}
