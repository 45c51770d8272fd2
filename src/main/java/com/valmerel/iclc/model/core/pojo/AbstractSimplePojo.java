package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.model.core.pojo.exception.PojoPropertyReadException;
import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Extended base for all POJO implementations.
 * <br>
 * This class implements "reflective" equals, hashcode and toString method.
 * <b>Don't use these methods directly in performance critical source parts!</b>
 * <br>
 * A POJO is e.g. a DTO or MODEL class which contains only members like primitives, other DTOs or MODELs,
 * or collections of these types.
 *
 */
public abstract class AbstractSimplePojo
{
	@Override
	public boolean equals(Object other)
	{
		// Check object instance.
		if (other == this)
		{
			return true;
		}

		// Check null value.
		if (other == null)
		{
			return false;
		}

		// Check class instance.
		if (!getClass().equals(other.getClass()))
		{
			return false;
		}

		// Compare...
		try
		{
			for (Field field: getProperties())
			{
				boolean propEqual = false;

				try
				{
					propEqual = checkPropertyEquals(other, field);
				}
				catch (Exception ex)
				{
					throw new PojoPropertyReadException(field.getName(), ex);
				}

				if (!propEqual)
				{
					return false;
				}
			}

			return true;
		}
		catch (PojoPropertyReadException ppre)
		{
			throw ppre;
		}
		catch (RuntimeException ex)
		{
			throw new IllegalStateException("internal error in equals()", ex);
		}
	}


	/**
	 * Extract property value from both objects and compare them for equality.
	 *
	 * @param other Other object to compare.
	 * @param field Field to get.
	 * @return true if values are equal.
	 * @throws IllegalAccessException Field access failed.
	 */
	private boolean checkPropertyEquals(Object other, Field field) throws IllegalAccessException
	{
		Object thisVal = field.get(this);
		Object otherVal = field.get(other);

		// Both fields point back at their own owner, which counts as equal. Passing them to
		// propertyEquals would re-enter equals on the same pair.
		if (thisVal == this && otherVal == other)
		{
			return true;
		}

		// Both fields point at each other's owner, which is treated the same way.
		if (thisVal == other && otherVal == this)
		{
			return true;
		}

		return propertyEquals(thisVal, otherVal);
	}


	/**
	 * Compare the property values for equality.
	 * Default implementation calls {@link EqualsUtils#areEqual(Object, Object)}.
	 *
	 * @param thisVal Value 1.
	 * @param otherVal Value 2.
	 * @return true if both values are equal.
	 */
	protected boolean propertyEquals(Object thisVal, Object otherVal)
	{
		return EqualsUtils.areEqual(thisVal, otherVal);
	}


	@Override
	public int hashCode()
	{
		try
		{
			// Begin calculation with seed.
			int calcHash = 0x01;

			for (Field field: getProperties())
			{
				try
				{
					// Get property
					Object propValue = field.get(this);

					// Add hash-code
					calcHash = propertyHashCode(calcHash, propValue);
				}
				catch (Exception ex)
				{
					throw new PojoPropertyReadException(field.getName(), ex);
				}
			}

			return calcHash;
		}
		catch (PojoPropertyReadException ppre)
		{
			throw ppre;
		}
		catch (RuntimeException ex)
		{
			throw new IllegalStateException("internal error in hashCode()", ex);
		}
	}


	/**
	 * Update the hashcode of the property with additional property values.
	 * <p>
	 * Default implementation calls {@link HashCodeUtils#addHashCode(int, Object)}.
	 * </p>
	 *
	 * @param calcHash Current hashcode.
	 * @param value Value of the property.
	 * @return Updated hashcode.
	 */
	protected int propertyHashCode(int calcHash, Object value)
	{
		return HashCodeUtils.addHashCode(calcHash, value);
	}


	@Override
	public String toString()
	{
		// The result looks like "[class=SimpleVersionInfo,major=1,minor=2,build=3,info=null]",
		// with fields in the order reflection reported them.
		StringBuilder sb = new StringBuilder("[");

		// Class name.
		sb.append("class");
		sb.append("=");
		sb.append(getClass().getSimpleName());

		// List accessible fields and their values.
		try
		{
			for (Field field: getProperties())
			{
				try
				{
					Object value = field.get(this);

					sb.append(",");
					sb.append(field.getName());
					sb.append("=");

					propertyToString(sb, value);
				}
				catch (Exception ex)
				{
					throw new PojoPropertyReadException(field.getName(), ex);
				}
			}

			// Finish string.
			sb.append("]");

			return sb.toString();
		}
		catch (PojoPropertyReadException ppre)
		{
			throw ppre;
		}
		catch (RuntimeException ex)
		{
			throw new IllegalStateException("internal error in toString()", ex);
		}
	}


	/**
	 * Append the property value for the toString method.
	 * Default implementation calls {@link StringBuilder#append(Object) sb.append(Object)}.
	 *
	 * @param sb StringBuilder to append values.
	 * @param value Value of object.
	 */
	protected void propertyToString(StringBuilder sb, Object value)
	{
		sb.append(value);
	}


	/**
	 * Get all member fields to use (by usage of reflection).
	 *
	 * @return All relevant member fields.
	 */
	protected List<Field> getProperties()
	{
		// Includes private and inherited non-static fields. The list is shared through the
		// PojoUtils cache.
		return PojoUtils.getFields(getClass());
	}
}
