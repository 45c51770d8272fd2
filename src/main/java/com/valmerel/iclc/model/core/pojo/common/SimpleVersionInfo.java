package com.valmerel.iclc.model.core.pojo.common;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;

/**
 * POJO for version data (Immutable).
 *
 */
public class SimpleVersionInfo extends AbstractSimplePojo
{
	// --------------------------------------------------------------------------------------------
	// Constants

	public static final String NUMBER_SEPARATOR = ".";
	/**
	 * Marks a missing number. For example, major 1, minor null, build 7 and info "rc" give
	 * "1.XX.7-rc".
	 */
	public static final String NULL_VALUE_MARKER = "XX";
	public static final String INFO_SEPARATOR = "-";


	// --------------------------------------------------------------------------------------------
	// Members

	private final Integer major;
	private final Integer minor;
	private final Integer build;
	/**
	 * All four fields take part in the inherited equals and hashCode. Info null and info "" are
	 * unequal, although toSimpleString prints both the same.
	 */
	private final String info;


	// --------------------------------------------------------------------------------------------
	// Methods

	public SimpleVersionInfo(Integer major, Integer minor, Integer build)
	{
		// Leaves info null, so no suffix is printed.
		this(major, minor, build, null);
	}


	public SimpleVersionInfo(Integer major, Integer minor, Integer build, String info)
	{
		this.major = major;
		this.minor = minor;
		this.build = build;
		this.info = info;
	}


	public Integer getMajor()
	{
		return major;
	}


	public Integer getMinor()
	{
		return minor;
	}


	public Integer getBuild()
	{
		return build;
	}


	public String getInfo()
	{
		return info;
	}


	/**
	 * Represents the object as string:
	 * "MAJOR.MINOR.BUILD-INFO"
	 * For null values of major, minor or build, {@link #NULL_VALUE_MARKER} is used; the info part is omitted if null or empty.
	 * Separators are added as needed.
	 *
	 * @return Simple/readable representation of the object.
	 */
	public String toSimpleString()
	{
		// Both number separators are always written, so all three values null give "XX.XX.XX".
		StringBuilder sb = new StringBuilder();

		// Append general part.
		if (this.major == null)
		{
			sb.append(NULL_VALUE_MARKER);
		}
		else
		{
			sb.append(this.major);
		}

		sb.append(NUMBER_SEPARATOR);

		if (this.minor == null)
		{
			sb.append(NULL_VALUE_MARKER);
		}
		else
		{
			sb.append(this.minor);
		}

		sb.append(NUMBER_SEPARATOR);

		if (this.build == null)
		{
			sb.append(NULL_VALUE_MARKER);
		}
		else
		{
			sb.append(this.build);
		}

		// Append info part.
		if (this.info != null && this.info.length() != 0)
		{
			sb.append(INFO_SEPARATOR);
			sb.append(this.info);
		}

		return sb.toString();
	}
}
