package com.valmerel.iclc.utils.lang.array;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Arrays;

/**
 * abstract {@link IBytes}
 */
public abstract class AbstractBytes implements IBytes {

    /**
     * empty byte array
     */
    protected static final byte[] EMPTY_ARR = new byte[0];

    /**
     * array
     */
    protected final byte[] arr;

    /**
     * precomputed length
     */
    protected final int length;

    /**
     * ctor from array
     *
     * @param arr array
     */
    protected AbstractBytes(final byte[] arr) throws IllegalArgumentException {
        super();

        ArgUtils.assertNotNull(arr);

        // The array is kept, not copied. The caller must not change it afterwards, because equals
        // and hashCode read its current content.
        this.arr = arr;
        this.length = arr.length;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;

        // requires same class
        if (!this.getClass().equals(obj.getClass()))
            return false;

        final AbstractBytes ref = (AbstractBytes) obj;

        // Compares content, which keeps equals consistent with hashCode on the same array.
        return Arrays.equals(this.arr, ref.arr);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return Arrays.hashCode(this.arr);
    }

    /**
     * {@inheritDoc}
     */
    public int length() {
        return this.length;
    }

    /**
     * {@inheritDoc}
     */
    public byte get(final int offset) throws IndexOutOfBoundsException {
        // assertions omitted

        return this.arr[offset];
    }

    /**
     * {@inheritDoc}
     */
    public byte[] toArray() {
        // Returns a copy, so callers cannot change this instance through it.
        return this.arr.clone();
    }

    /**
     * {@inheritDoc}
     */
    public byte[] toArray(final int offset, final int length) throws IllegalArgumentException,
            IndexOutOfBoundsException {
        ArgUtils.assertUInt(offset);
        ArgUtils.assertUInt(length);

        if (length == 0) {
            // A zero length returns the shared empty array before any bounds check, so any
            // non-negative offset is accepted.
            return AbstractBytes.EMPTY_ARR;
        }

        final byte[] result = new byte[length];
        // An offset or length beyond the content makes System.arraycopy throw
        // IndexOutOfBoundsException.
        this.copyTo(offset, result, 0, length);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void copyTo(final byte[] dest) throws IllegalArgumentException {
        this.copyTo(dest, 0);
    }

    /**
     * {@inheritDoc}
     */
    public void copyTo(final byte[] dest, final int offset) throws IllegalArgumentException,
            IndexOutOfBoundsException {
        ArgUtils.assertNotNull(dest);
        ArgUtils.assertUInt(offset);

        // Copies as much as fits. Example: a dest of 10, an offset of 4 and 8 bytes held copy 6.
        // An offset beyond dest makes the count negative, and arraycopy throws.
        final int toCopy = Math.min(dest.length - offset, this.length);

        System.arraycopy(this.arr, 0, dest, offset, toCopy);
    }

    /**
     * copies bytes
     *
     * @param srcOffset  srcOffset
     * @param dest       dest
     * @param destOffset destOffset
     * @param length     number of bytes to copy
     * @throws IllegalArgumentException if an offset or the length is negative or dest is <code>null</code>
     */
    public void copyTo(final int srcOffset, final byte[] dest, final int destOffset,
                       final int length) throws IllegalArgumentException, IndexOutOfBoundsException {
        ArgUtils.assertUInt(srcOffset);
        ArgUtils.assertUInt(destOffset);
        ArgUtils.assertUInt(length);
        ArgUtils.assertNotNull(dest);

        // let the System take care of the bounds...
        System.arraycopy(this.arr, srcOffset, dest, destOffset, length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The content is rendered by the subclass.
        final String content = this.arrToString();

        final StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getSimpleName());
        sb.append("[");
        sb.append("l=");
        sb.append(this.length);
        sb.append(",arr=");
        sb.append(content);
        sb.append("]");

        return sb.toString();
    }

    /**
     * convert array to string
     *
     * @return the converted string
     */
    protected abstract String arrToString();
}
