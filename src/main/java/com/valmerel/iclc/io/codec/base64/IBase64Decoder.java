package com.valmerel.iclc.io.codec.base64;

import com.valmerel.iclc.io.codec.exception.CodecException;

/**
 * Decodes Base64 text given as lines.
 */
public interface IBase64Decoder {

	/**
	 * @param lines the Base64 text; line breaks inside the lines are ignored
	 * @return the decoded bytes
	 * @throws IllegalArgumentException if lines is <code>null</code>
	 * @throws CodecException if the text is not valid Base64
	 */
	byte[] decode(String[] lines) throws IllegalArgumentException, CodecException;

}
