package com.valmerel.iclc.model.core.pojo.exception;

/**
 * AbstractSimplePojo property exception.
 *
 */
public class PojoPropertyException extends PojoException
{
	public static final long serialVersionUID = 1L;


	/** Name of the property. */
	private final String propName;


	/**
	 * Create exception.
	 *
	 * @param propName Name of the property.
	 * @param msg Message.
	 */
	public PojoPropertyException(String propName, String msg)
	{
		// Passes a null cause, so the message text comes from msg alone.
		this(propName, msg, null);
	}


	/**
	 * Create exception.
	 *
	 * @param propName Name of the property.
	 * @param cause Cause.
	 */
	public PojoPropertyException(String propName, Throwable cause)
	{
		this(propName, null, cause);
	}


	/**
	 * Create exception
	 *
	 * @see PojoException#PojoException(String, Throwable)
	 *
	 * @param propName Name of the property.
	 * @param msg Message.
	 * @param cause Cause.
	 */
	public PojoPropertyException(String propName, String msg, Throwable cause)
	{
		// The message must be built by a static method because nothing else can run before super.
		super(createMessage(propName, msg, cause), cause);

		this.propName = propName;
	}


	/**
	 * Name of the property.
	 *
	 * @return Property name.
	 */
	public String getPropName()
	{
		return this.propName;
	}


	/**
	 * Create a default/useful message depending on available information.
	 *
	 * @param propName Name of the property.
	 * @param msg Message.
	 * @param cause Cause.
	 * @return Useful message.
	 */
	protected static String createMessage(String propName, String msg, Throwable cause)
	{
		// Without a property name, msg is returned unchanged and may itself be null.
		if (propName == null)
		{
			// Return original message for this special case.
			return msg;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("property: '");
		sb.append(propName);
		sb.append("'");

		// An explicit msg wins, and the cause text is used only when msg is null. For example,
		// "major" with only a cause gives "property: 'major' - cause: " followed by the cause's
		// toString.
		if (msg != null)
		{
			sb.append(" - ");
			sb.append(msg);
		}
		else if (cause != null)
		{
			sb.append(" - cause: ");
			sb.append(cause.toString());
		}

		return sb.toString();
	}
}
