package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;

/**
 * Represents the parameters required to recover a key from KeyStore.
 */
public class KeyRecoverParams {
    private final String alias;
    private final SimplePassword password;

    /**
     * Construct a new class instance.
     *
     * @param alias the alias name
     * @param password passphrase to grant access to key object
     * @throws IllegalArgumentException if alias is null or empty, or password is null
     */
    public KeyRecoverParams(String alias, SimplePassword password) throws IllegalArgumentException {
        //noinspection SizeReplaceableByIsEmpty,ConstantConditions
        ArgUtils.assertStringNotEmpty(alias);

        //noinspection ConstantConditions
        ArgUtils.assertNotNull(password);

        this.alias = alias;
        // The password object is kept as given, not copied, so it is shared with the caller.
        this.password = password;
    }

    /**
     * Returns the alias value.
     *
     * @return the alias value
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Returns the simple password.
     *
     * @return the simple password
     */
    public SimplePassword getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses the same two fields as equals, so equal objects hash equally. Both results depend
        // on SimplePassword's own equals and hashCode.
        result = HashCodeUtils.addHashCode(result, password);
        result = HashCodeUtils.addHashCode(result, alias);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }

        // Requires the exact class, so a subclass instance never equals a base instance and
        // equality stays symmetric.
        if(getClass().equals(obj.getClass()) == false) {
            return false;
        }

        final KeyRecoverParams other = (KeyRecoverParams)obj;
        if(EqualsUtils.areEqual(password, other.password) == false) {
            return false;
        }
        return EqualsUtils.areEqual(alias, other.alias);
    }
}
