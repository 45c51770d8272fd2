package com.valmerel.iclc.model.core.pojo.exception;

/**
 * A property of an AbstractSimplePojo could not be read.
 *
 */
public class PojoPropertyReadException extends PojoPropertyException
{
	public static final long serialVersionUID = 1L;


	/**
	 * Create exception.
	 *
	 * @param propName Name of the property.
	 * @param cause Cause.
	 */
	public PojoPropertyReadException(String propName, Throwable cause)
	{
		super(propName, cause);
	}
}
