package com.valmerel.iclc.cipher.codec.impl;

import com.valmerel.iclc.cipher.CMacSupport;
import com.valmerel.iclc.cipher.CipherUtils;
import com.valmerel.iclc.cipher.codec.ICipherMacBuilder;
import com.valmerel.iclc.io.codec.core.IByteArrEncoder;
import com.valmerel.iclc.io.codec.core.impl.DefaultByteArrEncoder;
import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class SimpleCMacBuilder implements ICipherMacBuilder {
    
    /** The algorithm mode used by the underlying cipher codec for this CMAC builder. */
    public static final String CMAC_CIPHER_ALGORITHM_MODE = "ECB";
    /** The padding mode used by the underlying cipher codec for this CMAC builder. */
    public static final String CMAC_CIPHER_PADDING_MODE = "NoPadding";
    
    protected final SecretKey secretKey;
    protected final Cipher cipher;
    protected final int cipherBlockSize;
    protected final int cmacSize;
    protected final byte[] cmacSubKey1;
    protected final byte[] cmacSubKey2;

    /**
     * CTOR
     * 
     * @param cipher the underlying cipher codec for this CMAC builder
     * @param secretKey the initial secret key
     * @param cmacSubKey1 the CMAC sub key 1
     * @param cmacSubKey2 the CMAC sub key 2
     * @param cmacSize the size of the resulting CMAC (maybe truncated) 
     * @throws IllegalArgumentException if a parameter is {@code null}
     */
    private SimpleCMacBuilder(final Cipher cipher, final SecretKey secretKey, final byte[] cmacSubKey1, final byte[] cmacSubKey2, final int cmacSize)
        throws IllegalArgumentException, GeneralSecurityException
    {
        super();
        ArgUtils.assertNotNull(cipher);
        ArgUtils.assertNotNull(secretKey);
        ArgUtils.assertUIntNotZero(cmacSize);
        this.cipher = cipher;
        this.secretKey = secretKey;
        // set cipher block size - must be positive and not smaller than the CMAC size
        final int blockSize = cipher.getBlockSize();
        if(blockSize <= 0) {
            throw new IllegalArgumentException("invalid cipher");
        }
        else if(blockSize < cmacSize) {
            throw new IllegalArgumentException("unsupported CMAC size: " + cmacSize);
        }
        else {
            this.cipherBlockSize = blockSize;
            this.cmacSize = cmacSize;
        }
        // set CMAC sub keys
        ArgUtils.assertArraySize(cmacSubKey1, this.cipherBlockSize);
        ArgUtils.assertArraySize(cmacSubKey2, this.cipherBlockSize);
        this.cmacSubKey1 = cmacSubKey1.clone();
        this.cmacSubKey2 = cmacSubKey2.clone();
    }
    
    @Override
    public int getMacSize() {
        // return an explicitly established size which may be smaller than a block size
        return cmacSize;
    }

    @Override
    public Cipher getCipher() {
        // return the internal cipher codec
        return cipher;
    }

    /**
     * Returns the generated CMAC (calculated by cipher block chaining) from the given {@link IBytes} object.
     * 
     * @param data specifies the IBytes object, e.g. a byte decoder
     * @return the generated CMAC
     * @throws IllegalArgumentException if the parameter is {@code null}
     * @throws CodecException if an encoding error occurs
     */
    @Override
    public byte[] encode(final IBytes data) throws IllegalArgumentException, CodecException {
        // check data parameter
        ArgUtils.assertNotNull(data);
        // delegate processing
        return encode(data.toArray());
    }

    /**
     * Returns the generated CMAC (calculated by cipher block chaining) from the given array of byte arrays.
     * <p>
     * If there are multiple byte arrays the resulting <i>raw input data</i> is automatically generated from them.<br>
     * If there is a {@link IBytes} object array the encoders of this array are used to retrieve their data directly.
     * 
     * @param data specifies the byte array objects used to generate the CMAC (encoded by cipher block chaining)
     * @return the generated CMAC
     * @throws IllegalArgumentException if a parameter is {@code null}
     * @throws CodecException if an encoding error occurs
     */
    @Override
    public byte[] encode(final IBytes[] data) throws IllegalArgumentException, CodecException {
        // check data parameter
        ArgUtils.assertArrayNotNull(data); // contained byte array will not be checked 
        // check length
        if(data.length == 1) {
            return encode(data[0].toArray());
        }
        else {
            // collect all data
            int totalLength = 0; // length calculation
            for(int i = 0; i < data.length; i++) {
                totalLength += data[i].length();
            }
            // allocate buffer with required size
            final IByteArrEncoder dataEnc = new DefaultByteArrEncoder(totalLength);
            // transfer all byte arrays to the temporary buffer
            for(int i = 0; i < data.length; i++) {
                dataEnc.addByteArr(data[i]);
            }
            // use byte[] encoder method (wrapping encoder method)
            return encode(dataEnc.getBytes());
        }
    }

    /**
     * Returns the generated CMAC (calculated by cipher block chaining) from the given array of byte arrays.
     * <p>
     * If there are multiple byte arrays the resulting <i>raw input data</i> is automatically generated from them.
     * 
     * @param data specifies the byte array objects used to generate the CMAC (encoded by cipher block chaining)
     * @return the generated CMAC
     * @throws IllegalArgumentException if a parameter is {@code null}
     * @throws CodecException if an encoding error occurs
     */
    @Override
    public byte[] encode(final byte[][] data) throws IllegalArgumentException, CodecException {
        // check data parameter
        ArgUtils.assertNotNull(data);
        // check length
        if(data.length == 1) {
            return encode(data[0]);
        }
        else {
            // collect all data
            int totalLength = 0; // length calculation
            for(int i = 0; i < data.length; i++) {
                ArgUtils.assertNotNull(data[i]);
                totalLength += data[i].length;
            }
            // allocate buffer with required size
            final IByteArrEncoder dataEnc = new DefaultByteArrEncoder(totalLength);
            // transfer all byte arrays to the temporary buffer
            for(int i = 0; i < data.length; i++) {
                dataEnc.addByteArr(data[i]);
            }
            // use byte[] encoder method (wrapping encoder method)
            return encode(dataEnc.getBytes());
        }
    }
    
    /**
     * Returns the generated CMAC (calculated by cipher block chaining) from the given byte array.
     * <p>
     * Basically the resulting CMAC always refers to a hidden byte array of length of cipher block size.<br>
     * If the expected CMAC size is smaller than the block size (but not zero) the generated (internal) CMAC is truncated.<br>
     * If the data is empty, the CMAC will be generated anyhow.
     * 
     * @param data specifies the byte array object which is used to generate the CMAC (encoded by cipher block chaining)
     * @return the generated CMAC (calculated by cipher block chaining)
     * @throws IllegalArgumentException if the parameter is {@code null}
     * @throws CodecException if an encoding error occurs
     */
    @Override
    public byte[] encode(final byte[] data) throws IllegalArgumentException, CodecException {
        // check data parameter
        ArgUtils.assertNotNull(data);
        
        // prepare cipher (initially)
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        }
        catch (final GeneralSecurityException exc) {
            // rethrow as codec exception
            throw new CodecException("failed to prepare encoding - " + exc.getMessage(), exc);
        }

        // prepare initial temporary buffers
        
        // temp block
        byte[] temp = new byte[this.cipherBlockSize];
        // last block cipher texts (C_0 is zero)
        byte[] cn_1;
        byte[] cn = new byte[this.cipherBlockSize];
        
        cn_1 = cn; // reuse C_n as C_(n-1)
        Arrays.fill(cn, (byte)0);
        
        // empty input: pad the block with a 1-bit and 0-bits, then XOR it with sub key 2
        if(data.length == 0) {
            Arrays.fill(temp, (byte)0);
            temp[0] = (byte)0x80;
            cn_1 = doEncodeBlock(cmacSubKey2, temp);
        }
        else {
            // algorithm: process input block-wise (even the last block) and use sub key 1 or 2 if needed
            // handle special cases like full last block, incomplete last block
            for(int i = 0; i < data.length; i+=this.cipherBlockSize) {
                // get remaining number of bytes
                final int rem = data.length - i;
                // decide where to pad (cases: full data block, full last block, incomplete last block padded with padding)
                if(rem > this.cipherBlockSize) { // full data block
                    // get the data block (not the last one)
                    System.arraycopy(data, i, temp, 0, this.cipherBlockSize);
                }
                else {
                    if(rem == this.cipherBlockSize) { // a full last block
                        // fill data
                        System.arraycopy(data, i, temp, 0, this.cipherBlockSize);
                        // XOR-ing current data block and cmacSubKey1
                        CipherUtils.doXorInline(temp, this.cmacSubKey1);
                    }
                    else { // an incomplete last block must be padded - use sub key 2
                        // insert filler data
                        Arrays.fill(temp, (byte)0);
                        // get remaining data and pad it as required
                        System.arraycopy(data, i, temp, 0, rem);
                        // mark with 1-bit after the last valid byte
                        temp[rem] = (byte)0x80;
                        // XOR the filled block with cmacSubKey2
                        CipherUtils.doXorInline(temp, this.cmacSubKey2);
                    }
                }
                // process the block - block chaining
                cn_1 = doEncodeBlock(cn_1, temp); // use iterating c_(n-1) here
            }
        }

        // calculate MAC truncation (optional)
        if(this.cmacSize == this.cipherBlockSize) {
            return cn_1; // last calculated block == CMAC (not copied)
        }
        else {
            // truncate the last block
            return Arrays.copyOf(cn_1, this.cmacSize);
        }
    }

    /**
     * Encrypts data in the given buffer with the previous ciphertext buffer and returns the resulting ciphertext buffer.
     * 
     * <p>
     * The plaintext buffer is XOR-ed in place with the previous ciphertext before encryption.
     * 
     * @param prevCipher byte [] previous ciphertext
     * @param curPlain byte[] plaintext
     * @return ciphertext generated from the plain text input.
     * @throws CodecException if an encoding error occurs
     */
    protected byte[] doEncodeBlock(final byte[] prevCipher, final byte[] curPlain) throws CodecException {
        try {
            // process the block - block chaining
            CipherUtils.doXorInline(curPlain, prevCipher);
            return this.cipher.doFinal(curPlain);
        }
        catch (final GeneralSecurityException exc) {
            // rethrow as codec exception
            throw new CodecException("failed to encode block - " + exc.getMessage(), exc);
        }
    }
    
    /**
     * Returns a newly created CMAC/AES builder instance - uses a CMAC size of 16 byte (complete block)
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder createAesInstance(final SecretKey secretKey)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("AES", secretKey, 16);
    }
    
    /**
     * Returns a newly created CMAC/AES builder instance
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @param cmacSize specifies the required result size (truncation)
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder createAesInstance(final SecretKey secretKey, final int cmacSize)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("AES", secretKey, cmacSize);
    }
    
    /**
     * Returns a newly created CMAC/DES builder instance - uses a CMAC size of 8 byte (complete block)
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder createDesInstance(final SecretKey secretKey)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("DES", secretKey, 8);
    }
    
    /**
     * Returns a newly created CMAC/DES builder instance
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @param cmacSize specifies the required result size (truncation)
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder createDesInstance(final SecretKey secretKey, final int cmacSize)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("DES", secretKey, cmacSize);
    }
    
    /**
     * Returns a newly created CMAC/(Triple)DES builder instance - uses a CMAC size of 8 byte (complete block)
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder create3DesInstance(final SecretKey secretKey)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("DESede", secretKey, 8);
    }
    
    /**
     * Returns a newly created CMAC/(Triple)DES builder instance
     * 
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @param cmacSize specifies the required result size (truncation)
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    public static SimpleCMacBuilder create3DesInstance(final SecretKey secretKey, final int cmacSize)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // delegate subkey creation
        return createInstance("DESede", secretKey, cmacSize);
    }
    
    /**
     * Creates and returns a newly created instance of this class
     * 
     * @param algorithm the block cipher which is required by the secret key, e.g. "AES"
     * @param secretKey the shared (symmetric) secret key used for en- and decryption
     * @param cmacSize specifies the required result size (truncation)
     * @return a valid instance of this class
     * @throws IllegalArgumentException in case of an illegal parameter
     * @throws GeneralSecurityException in case of an cipher related error
     */
    private static SimpleCMacBuilder createInstance(final String algorithm, final SecretKey secretKey, final int cmacSize)
        throws IllegalArgumentException, GeneralSecurityException
    {
        // check parameter
        ArgUtils.assertStringNotEmpty(algorithm);
        ArgUtils.assertNotNull(secretKey);
        
        // checking algorithm
        if(!algorithm.equalsIgnoreCase(secretKey.getAlgorithm())) {
            throw new IllegalArgumentException("invalid key type - " + secretKey.getAlgorithm());
        }
        
        // the underlying cipher codec
        final Cipher cipher = CipherUtils.createCipher(algorithm,
                                                       CMAC_CIPHER_ALGORITHM_MODE,
                                                       CMAC_CIPHER_PADDING_MODE);
        // get MAC sub keys by calling static method of support class
        final byte[][] cmacSubKeys = CMacSupport.calcCMacSubKeys(cipher, secretKey);

        // build instance itself
        return new SimpleCMacBuilder(cipher, secretKey, cmacSubKeys[0], cmacSubKeys[1], cmacSize);
    }

    @Override
    public AlgorithmParameters getAlgParams() {
        return null;
    }

}
