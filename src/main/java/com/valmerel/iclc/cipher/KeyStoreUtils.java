package com.valmerel.iclc.cipher;

import com.valmerel.iclc.utils.io.StreamUtils;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.crypto.SecretKey;

/**
 * KeyStore utility methods.
 * </p>
 */
public final class KeyStoreUtils {
    private KeyStoreUtils() {
    }

    /**
     * Initialize an empty KeyStore object of type JCEKS.
     *
     * @return a new `KeyStore` instance loaded with no data as initial value
     * @throws KeyStoreException if the key store subsystem throws an exception while handling the creation of this object
     */
    @SuppressWarnings("unused")
    public static KeyStore createKeyStore() throws KeyStoreException {
        // JCEKS is the type used when the caller gives none.
        return createKeyStore("JCEKS");
    }

    /**
     * Initialize a KeyStore object.
     *
     * @param keyStoreType key store type name
     * @return a new `KeyStore` instance loaded with no data as initial value
     * @throws KeyStoreException if the key store subsystem throws an exception while handling the creation of this object
     * @throws IllegalArgumentException if `keyStoreType` is null or empty
     * @see KeyStore#getDefaultType()
     */
    public static KeyStore createKeyStore(String keyStoreType) throws IllegalArgumentException, KeyStoreException {
        ArgUtils.assertStringNotEmpty(keyStoreType);

        final KeyStore result = KeyStore.getInstance(keyStoreType);
        try {
            // A KeyStore must be loaded before use, and load(null, null) creates an empty store.
            // Its checked exceptions are rethrown as KeyStoreException to fit the signature.
            result.load(null, null);
        } catch (GeneralSecurityException | IOException e) {
            throw new KeyStoreException(e);
        }

        return result;
    }

    /**
     * Load a JCEKS key store file from filesystem.
     *
     * @param keyStoreFileObj a reference to file object representing store file object
     * @param keyStoresPassword passphrase used to access key store object
     * @return a new key store object loaded from the provided `keyStoreFileObj` file
     * @throws IllegalArgumentException if `keyStoreFileObj` or `keyStoresPassword` are null
     * @throws GeneralSecurityException if the key store has not been supplied with the right credentials
     *                              with matching object type support
     * @throws IOException if it was supplied with an non-existing file object
     */
    public static KeyStore loadKeyStoreFromFile(File keyStoreFileObj, SimplePassword keyStoresPassword)
            throws IllegalArgumentException, GeneralSecurityException, IOException {
        // Same JCEKS default as createKeyStore().
        return loadKeyStoreFromFile(keyStoreFileObj, keyStoresPassword, "JCEKS");
    }

    /**
     * Load a key store file from filesystem.
     *
     * @param keyStoreFileObj a reference to file object representing store file object
     * @param keyStoresPassword passphrase used to access key store object
     * @param keyStoreType key store type name
     * @return a new key store object loaded from the provided `keyStoreFileObj` file
     * @throws IllegalArgumentException if `keyStoreFileObj` or `keyStoresPassword` are null, or `keyStoreType` is
     *                              null or empty
     * @throws GeneralSecurityException if the key store has not been supplied with the right credentials
     *                              with matching object type support
     * @throws IOException if it was supplied with an non-existing file object
     */
    public static KeyStore loadKeyStoreFromFile(File keyStoreFileObj, SimplePassword keyStoresPassword, String keyStoreType)
            throws IllegalArgumentException, GeneralSecurityException, IOException {
        ArgUtils.assertNotNull(keyStoreFileObj);
        ArgUtils.assertNotNull(keyStoresPassword);
        ArgUtils.assertStringNotEmpty(keyStoreType);

        // Created before the file check, so an unsupported type fails with KeyStoreException even
        // when the file is missing.
        final KeyStore result = KeyStore.getInstance(keyStoreType);
        // A missing path or a directory is reported as FileNotFoundException carrying the absolute
        // path.
        if(keyStoreFileObj.exists() == false || keyStoreFileObj.isFile() == false) {
            throw new FileNotFoundException(keyStoreFileObj.getAbsolutePath());
        }

        final FileInputStream fis = new FileInputStream(keyStoreFileObj);
        final BufferedInputStream bis = new BufferedInputStream(fis);
        try {
            final char[] keyStorePasswordArray = keyStoresPassword.get();
            try {
                result.load(bis, keyStorePasswordArray);
            } finally {
                // Wipes the password array whether load succeeds or throws.
                KeyUtils.invalidate(keyStorePasswordArray);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the password or from the load is rethrown as
            // GeneralSecurityException.
            throw new GeneralSecurityException(e);
        } finally {
            // The file stream is closed as well, in case closing the buffer does not reach it.
            StreamUtils.closeSafe(bis);
            StreamUtils.closeSafe(fis);
        }

        return result;
    }

    /**
     * Load a JCEKS key store object from a class path resource.
     *
     * @param keyStoreResourceFile a reference to a key store object
     * @param keyStorePassword passphrase used to access key store object
     * @return a new key store object loaded from the provided `keyStoreResourceFile` file
     * @throws IllegalArgumentException if `keyStoreResourceFile` or `keyStorePassword` are null
     * @throws GeneralSecurityException if keystore has not been supplied with the right credentials
     *                              with matching object type support
     * @throws IOException if it was supplied with an non-existing resource
     */
    public static KeyStore loadKeyStoreFromJar(String keyStoreResourceFile, SimplePassword keyStorePassword)
            throws IllegalArgumentException, GeneralSecurityException, IOException {
        // Same JCEKS default as the file loader.
        return loadKeyStoreFromJar(keyStoreResourceFile, keyStorePassword, "JCEKS");
    }

    /**
     * Load a key store object from a class path resource.
     *
     * @param keyStoreResourceFile a reference to a key store object
     * @param keyStorePassword passphrase used to access key store object
     * @param keyStoreType key store type name
     * @return a new key store object loaded from the provided `keyStoreResourceFile` file
     * @throws IllegalArgumentException if `keyStoreResourceFile` or `keyStorePassword` are null
     * @throws GeneralSecurityException if keystore has not been supplied with the right credentials
     *                              with matching object type support
     * @throws IOException if it was supplied with an non-existing resource
     */
    public static KeyStore loadKeyStoreFromJar(
            String keyStoreResourceFile, SimplePassword keyStorePassword, String keyStoreType)
            throws IllegalArgumentException, GeneralSecurityException, IOException {
        ArgUtils.assertStringNotEmpty(keyStoreType);
        ArgUtils.assertStringNotEmpty(keyStoreResourceFile);
        ArgUtils.assertNotNull(keyStorePassword);

        final KeyStore result = KeyStore.getInstance(keyStoreType);
        // The resource name is resolved relative to this class's package unless it starts with
        // '/'.
        final Class<CipherUtils> myClass = CipherUtils.class;
        final InputStream stream = myClass.getResourceAsStream(keyStoreResourceFile);
        // getResourceAsStream returns null for a missing resource, so that case is reported as
        // FileNotFoundException.
        if(stream == null)
            throw new FileNotFoundException(keyStoreResourceFile);

        try {
            final char[] keyStorePasswordArray = keyStorePassword.get();
            try {
                result.load(stream, keyStorePasswordArray);
            } finally {
                KeyUtils.invalidate(keyStorePasswordArray);
            }
        } catch (IllegalStateException e) {
            throw new GeneralSecurityException(e);
        } finally {
            StreamUtils.closeSafe(stream);
        }

        return result;
    }

    /**
     * Save a key store object as an external file.
     * If the file exists, it is overwritten.
     *
     * @param keyStore a reference to a key store object
     * @param keyStoreFileObj the file to write the key store to
     * @param keyStoresPassword passphrase used to protect the key store object
     * @throws IllegalArgumentException if `keyStoreFileObj` or `keyStoresPassword` are null, or if the path is a directory
     * @throws GeneralSecurityException if the key store cannot be stored
     * @throws IOException if the file cannot be prepared or written
     */
    public static void saveKeyStoreToFile(KeyStore keyStore, File keyStoreFileObj, SimplePassword keyStoresPassword)
            throws IllegalArgumentException, GeneralSecurityException, IOException {
        ArgUtils.assertNotNull(keyStoreFileObj);
        ArgUtils.assertNotNull(keyStoresPassword);

        // Checked first, so a directory path never reaches mkdirs or createNewFile.
        if(keyStoreFileObj.isDirectory())
            throw new IllegalArgumentException("path is directory");
        final File parentFile = keyStoreFileObj.getParentFile();
        // mkdirs also returns false when the directory already exists. Failure is reported only if
        // the parent is still missing or is not a directory.
        if(parentFile != null && parentFile.mkdirs() == false && (parentFile.exists() == false || parentFile.isDirectory() == false))
            throw new IOException("failed to prepare directory for file: " + "'" + keyStoreFileObj.getAbsolutePath() + "'");
        // An existing file is kept here and then truncated by FileOutputStream, so an old store is
        // overwritten, not appended to.
        if(keyStoreFileObj.exists() == false && keyStoreFileObj.createNewFile() == false)
            throw new IOException("failed to create file: " + "'" + keyStoreFileObj.getAbsolutePath() + "'");

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            final char[] keyStorePasswordArray = keyStoresPassword.get();
            try {
                keyStore.store(buffer, keyStorePasswordArray);
            } finally {
                KeyUtils.invalidate(keyStorePasswordArray);
            }
        } catch (IllegalStateException e) {
            throw new GeneralSecurityException(e);
        }

        final FileOutputStream fos = new FileOutputStream(keyStoreFileObj);
        final BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            buffer.writeTo(bos);
            // Buffered bytes are pushed to the file before the streams are closed.
            bos.flush();
        } finally {
            StreamUtils.closeSafe(bos);
            StreamUtils.closeSafe(fos);
        }
    }

    /**
     * Get a private key object.
     *
     * @param keyStore key store object
     * @param keyRecoverParams alias and password of the private key entry in the keyStore.
     * @return a private key from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or if the entry is not a {@link PrivateKey} instance.
     * @throws GeneralSecurityException if the key cannot be recovered
     */
    public static PrivateKey getPrivateKey(KeyStore keyStore, KeyRecoverParams keyRecoverParams)
            throws IllegalArgumentException, GeneralSecurityException {
        // Alias and password were already checked when keyRecoverParams was built, and they are
        // checked again in doGetKey.
        ArgUtils.assertNotNull(keyRecoverParams);
        return getPrivateKey(keyStore, keyRecoverParams.getAlias(), keyRecoverParams.getPassword());
    }

    /**
     * Get a private key object.
     *
     * @param keyStore key store object
     * @param alias name of private key entry in keyStore
     * @param password the password used to protect the private key entry
     * @return a private key from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or if the entry is not a {@link PrivateKey} instance.
     * @throws GeneralSecurityException if the key cannot be recovered
     */
    public static PrivateKey getPrivateKey(KeyStore keyStore, String alias, SimplePassword password)
            throws IllegalArgumentException, GeneralSecurityException {
        try {
            // An entry of the wrong key type raises ClassCastException, which is rethrown as
            // KeyStoreException. An alias holding only a certificate makes getKey return null, and
            // that null is returned as is.
            return (PrivateKey)doGetKey(keyStore, alias, password);
        } catch(ClassCastException e) {
            throw new KeyStoreException("alias name belongs to an unsupported key", e);
        }
    }

    /**
     * Get a key pair object.
     *
     * @param keyStore key store object
     * @param keyRecoverParams alias and password of the private key entry in the keyStore.
     * @return a key pair from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or
     *                              no certificate found by alias name.
     */
    public static KeyPair getKeyPair(KeyStore keyStore, KeyRecoverParams keyRecoverParams)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyRecoverParams);
        return getKeyPair(keyStore, keyRecoverParams.getAlias(), keyRecoverParams.getPassword());
    }

    /**
     * Get a key pair object.
     *
     * @param keyStore key store object
     * @param alias name of private key entry in keyStore
     * @param password the password used to protect the private key entry
     * @return a key pair from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or
     *                              no certificate found by alias name.
     */
    public static KeyPair getKeyPair(KeyStore keyStore, String alias, SimplePassword password)
            throws IllegalArgumentException, GeneralSecurityException {
        // The private key is read first, so a missing alias or a wrong password fails before the
        // certificate lookup.
        final Key pvt = getPrivateKey(keyStore, alias, password);
        // For a key entry, getCertificate returns the first certificate of its chain. An entry
        // without one, such as a secret key, throws below.
        final Certificate cert = keyStore.getCertificate(alias);
        if(cert == null)
            throw new KeyStoreException("no certificate for alias: " + alias);

        // The public key comes from that certificate and is not compared against the private key.
        final PublicKey pub = cert.getPublicKey();
        return new KeyPair(pub, (PrivateKey)pvt);
    }

    /**
     * Get a secret key object.
     *
     * @param keyStore key store object
     * @param keyRecoverParams alias and password of the secret key entry in the keyStore.
     * @return a secret key from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or if the entry is not a {@link SecretKey} instance.
     * @throws GeneralSecurityException if the key cannot be recovered
     */
    public static SecretKey getSecretKey(KeyStore keyStore, KeyRecoverParams keyRecoverParams)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyRecoverParams);
        return getSecretKey(keyStore, keyRecoverParams.getAlias(), keyRecoverParams.getPassword());
    }

    /**
     * Get a secret key object.
     *
     * @param keyStore key store object
     * @param alias name of secret key entry in keyStore
     * @param password the password used to protect the secret key entry
     * @return a secret key from a key store object
     * @throws IllegalArgumentException if the `keyStore`, `alias`, or `password` are null,
     *                          or if `alias` is empty.
     * @throws KeyStoreException if the alias is not found, or if the entry is not a {@link SecretKey} instance.
     * @throws GeneralSecurityException if the key cannot be recovered
     */
    public static SecretKey getSecretKey(KeyStore keyStore, String alias, SimplePassword password)
            throws IllegalArgumentException, GeneralSecurityException {
        try {
            return (SecretKey)doGetKey(keyStore, alias, password);
        } catch(ClassCastException e) {
            throw new KeyStoreException("alias name belongs to an unsupported key", e);
        }
    }

    private static Key doGetKey(KeyStore keyStore, String alias, SimplePassword password)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyStore);
        ArgUtils.assertStringNotEmpty(alias);
        ArgUtils.assertNotNull(password);

        // Checked up front so a missing alias throws "key not found" instead of getKey returning
        // null.
        if(keyStore.containsAlias(alias) == false) {
            throw new KeyStoreException("key not found");
        }

        try {
            final char[] secretKeyPasswordArray = password.get();
            try {
                // A wrong password makes getKey throw UnrecoverableKeyException, which is a
                // GeneralSecurityException.
                return keyStore.getKey(alias, secretKeyPasswordArray);
            } finally {
                // Wiped whether getKey succeeds or throws.
                KeyUtils.invalidate(secretKeyPasswordArray);
            }
        } catch (IllegalStateException e) {
            // Same wrapping as the load methods, for an IllegalStateException from the password or
            // the store.
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Store a private key object in the provided keyStore.
     * An existing entry for the same alias is replaced.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param privateKey the private key to store
     * @param keyRecoverParams alias and password used for the new entry
     * @param certificate a Certificate to save as the certificate chain of the provided privateKey
     * @throws IllegalArgumentException if `keyStore`, `privateKey`, `keyRecoverParams`, or `certificate`
     *                          are null
     * @throws KeyStoreException if this operation fails for any context-related reason.
     * @see #putKey(KeyStore, PrivateKey, KeyRecoverParams, Certificate[])
     */
    public static void putKey(KeyStore keyStore, PrivateKey privateKey, KeyRecoverParams keyRecoverParams, Certificate certificate)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyRecoverParams);

        putKey(keyStore, privateKey, keyRecoverParams.getAlias(), keyRecoverParams.getPassword(), certificate);
    }

    /**
     * Store a private key object in the provided keyStore.
     * An existing entry for the same alias is replaced.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param privateKey the private key to store
     * @param keyAlias the private key associated alias name
     * @param keyAliasPassword the private key associated alias password
     * @param certificate a Certificate to save as the certificate chain of the provided privateKey
     * @throws IllegalArgumentException if `keyStore`, `privateKey`, `keyAlias`, `keyAliasPassword`, or `certificate`
     *                          are null, or if `keyAlias` is empty
     * @throws KeyStoreException if this operation fails for any context-related reason.
     * @see #putKey(KeyStore, PrivateKey, String, SimplePassword, Certificate[])
     */
    public static void putKey(KeyStore keyStore, PrivateKey privateKey, String keyAlias, SimplePassword keyAliasPassword, Certificate certificate)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyStore);
        ArgUtils.assertStringNotEmpty(keyAlias);
        ArgUtils.assertNotNull(privateKey);
        ArgUtils.assertNotNull(keyAliasPassword);

        // A single certificate becomes a one-element chain. A null certificate is then rejected in
        // the array overload.
        putKey(keyStore, privateKey, keyAlias, keyAliasPassword, new Certificate[] {certificate});
    }

    /**
     * Store a private key object in the provided keyStore.
     * An existing entry for the same alias is replaced.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param privateKey the private key to store
     * @param keyRecoverParams alias and password used for the new entry
     * @param certificates a collection of Certificate to save as the certificate chain of the provided privateKey
     * @throws IllegalArgumentException if `keyStore`, `privateKey`, `keyRecoverParams`, or `certificates`
     *                          are null, or if `certificates` is empty or contains any null elements
     * @throws KeyStoreException if this operation fails for any context-related reason.
     */
    public static void putKey(KeyStore keyStore, PrivateKey privateKey, KeyRecoverParams keyRecoverParams, Certificate[] certificates)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyRecoverParams);

        // implicitly tests keyStore, keyAlias, and keyAliasPassword
        putKey(keyStore, privateKey, keyRecoverParams.getAlias(), keyRecoverParams.getPassword(), certificates);
    }

    /**
     * Store a private key object in the provided keyStore.
     * An existing entry for the same alias is replaced.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param privateKey the private key to store
     * @param keyAlias the private key associated alias name
     * @param keyAliasPassword the private key associated alias password
     * @param certificates a collection of Certificate to save as the certificate chain of the provided privateKey
     * @throws IllegalArgumentException if `keyStore`, `privateKey`, `keyAlias`, `keyAliasPassword`, or `certificates`
     *                          are null, or if `keyAlias` is empty, or if `certificates`
     *                          is empty or contains any null elements
     * @throws KeyStoreException if this operation fails for any context-related reason.
     */
    public static void putKey(KeyStore keyStore, PrivateKey privateKey, String keyAlias, SimplePassword keyAliasPassword, Certificate[] certificates)
            throws IllegalArgumentException, GeneralSecurityException {
        // A private key entry needs a non-empty chain with no null elements, so this is checked
        // before the store is touched.
        ArgUtils.assertArrayNotEmptyAndNotNull(certificates);
        doPutKey(keyStore, privateKey, keyAlias, keyAliasPassword, certificates);
    }

    /**
     * Store a secret key object in the provided keyStore.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param secretKey the secret key to store
     * @param keyRecoverParams alias and password to recover secretKey in future calls to {@link KeyStore#getKey(String, char[])}
     * @throws IllegalArgumentException if `keyStore`, `secretKey`, or `keyRecoverParams` are null
     * @throws KeyStoreException if this operation fails for any context-related reason.
     * @see #putKey(KeyStore, SecretKey, String, SimplePassword)
     */
    public static void putKey(KeyStore keyStore, SecretKey secretKey, KeyRecoverParams keyRecoverParams)
            throws IllegalArgumentException, GeneralSecurityException {
        ArgUtils.assertNotNull(keyRecoverParams);

        // implicitly tests keyStore, keyAlias, and keyAliasPassword
        putKey(keyStore, secretKey, keyRecoverParams.getAlias(), keyRecoverParams.getPassword());
    }

    /**
     * Store a new secret key object in the provided keyStore and secretKeyPassword as the key password in subsequent recover calls.
     *
     * @param keyStore a key store object to which the new entry will be stored
     * @param secretKey the secret key to store
     * @param secretKeyAlias the secretKey alias name in keyStore object
     * @param secretKeyPassword a password to recover secretKey in future calls to {@link KeyStore#getKey(String, char[])}
     * @throws IllegalArgumentException if `keyStore`, `secretKey`, `secretKeyAlias`, or `secretKeyPassword`
     *                          are null, or if `secretKeyAlias` is empty
     * @throws KeyStoreException if this operation fails for any context-related reason.
     */
    public static void putKey(KeyStore keyStore, SecretKey secretKey, String secretKeyAlias, SimplePassword secretKeyPassword)
            throws IllegalArgumentException, GeneralSecurityException {
        // Secret key entries carry no certificate chain, so null is passed. setKeyEntry requires a
        // chain only for a PrivateKey.
        doPutKey(keyStore, secretKey, secretKeyAlias, secretKeyPassword, null);
    }

    private static void doPutKey(KeyStore keyStore, Key key, String keyAlias, SimplePassword keyAliasPassword, Certificate[] certificates)
            throws IllegalArgumentException, GeneralSecurityException {
        // Every argument is checked before the password array is obtained, so no copy exists when
        // input is rejected.
        ArgUtils.assertNotNull(keyStore);
        ArgUtils.assertStringNotEmpty(keyAlias);
        ArgUtils.assertNotNull(key);
        ArgUtils.assertNotNull(keyAliasPassword);

        try {
            final char[] arrayPassword = keyAliasPassword.get();
            try {
                // replaces if keystore is already associated with entry
                keyStore.setKeyEntry(keyAlias, key, arrayPassword, certificates);
            } finally {
                // Wiped whether setKeyEntry succeeds or throws.
                KeyUtils.invalidate(arrayPassword);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the password or the store is rethrown as
            // GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
    }
}
