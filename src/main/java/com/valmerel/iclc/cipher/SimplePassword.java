package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;

import java.util.Arrays;

import javax.security.auth.Destroyable;

/**
 * <p>
 * This class represents a simple password container. Password is simply stored
 * in char[]. This container is destroyable, once destroyed this password
 * invalid.
 * </p>
 */
public class SimplePassword implements Destroyable {

    private boolean destroyed = false;
    private final char[] password;

    /**
     * <p>
     * This is a default constructor of this class. It creates empty password.
     * </p>
     */
    public SimplePassword() {
        password = new char[0];
    }

    /**
     * <p>
     * This is a constructor to build a SimplePassword using the given password
     * char array. Note that given input gets cloned and stored for safety matters.
     * </p>
     * 
     * @param password
     *            password
     * @throws IllegalArgumentException
     *             null input
     */
    public SimplePassword(char[] password) throws IllegalArgumentException {
        ArgUtils.assertNotNull(password);
        this.password = password.clone();
    }

    /**
     * <p>
     * Releases password when GC.
     * </p>
     * 
     * @throws Throwable
     */
    @Deprecated
    @Override
    protected void finalize() throws Throwable {
        KeyUtils.invalidate(password);
        super.finalize();
    }

    /**
     * <p>
     * This method returns password char arary. Note that returned char array is
     * cloned one, so clients can wipe by themselves.
     * </p>
     * 
     * @return password char array
     * @throws IllegalStateException
     *             password destroyed
     */
    public char[] get() throws IllegalStateException {
        if (destroyed) {
            throw new IllegalStateException("invalidated");
        }
        return password.clone();
    }

    /**
     * <p>
     * This method checks whether this password container has been destroyed or
     * not.
     * </p>
     * 
     * @return true, destroyed otherwise false
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * <p>
     * This method destroys and mark input password, and this object as destroyed.
     * </p>
     */
    @Override
    public void destroy() {
        KeyUtils.invalidate(password);
        destroyed = true;
    }

    @Override
    public int hashCode() {
        return HashCodeUtils.addHashCode(HashCodeUtils.addHashCode(1, destroyed), password);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        SimplePassword that = (SimplePassword) obj;
        if (this.destroyed != that.destroyed) {
            return false;
        }
        return Arrays.equals(this.password, that.password);
    }
}
