package com.valmerel.iclc.model.core.pojo.exception;

/**
 * AbstractSimplePojo exception. Unchecked, since it is thrown from equals, hashCode and toString.
 *
 */
public class PojoException extends RuntimeException
{
	public static final long serialVersionUID = 1L;


	/**
	 * Create exception.
	 *
	 * @param msg Message.
	 * @param cause Cause.
	 */
	public PojoException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
