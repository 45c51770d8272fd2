package com.valmerel.iclc.model.core.dto;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.lang.reflect.Constructor;

/**
 * Base class for DTOs.
 *
 * @param <M> Type of this class itself.
 *
 */
public abstract class AbstractDto<M extends AbstractDto<M>> extends AbstractComplexPojo implements IDto<M>, Cloneable
{
	/**
	 * Subclasses need a non-private no-argument constructor (used by "clone").
	 */
	public AbstractDto()
	{
		super();
	}


	@Override
	public void apply(M other) throws IllegalArgumentException
	{
		// Null is rejected here, so doApply implementations may assume a non-null argument. clone
		// passes this, which is never null.
		ArgUtils.assertNotNull(other);
		doApply(other);
	}


	/**
	 * Copy the properties of the given DTO into this instance (also used for cloning).
	 *
	 * @param other Filled DTO to apply.
	 */
	protected abstract void doApply(M other);


	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public M clone()
	{
		// The subclass must declare its own non-private no-argument constructor. If
		// the lookup or the call fails, the error is wrapped in an IllegalStateException.
		try
		{
			// Get no-argument constructor via reflection.
			Constructor<? extends AbstractDto> constructor = getClass().getDeclaredConstructor();
			constructor.setAccessible(true);

			// Get new instance of this class.
			AbstractDto newInst = constructor.newInstance();

			// Apply properties.
			newInst.doApply(this);
			return (M) newInst;
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("clone failed", ex);
		}
	}
}
