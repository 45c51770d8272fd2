package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.utils.lang.EqualsUtils;
import com.valmerel.iclc.utils.lang.HashCodeUtils;
import com.valmerel.iclc.utils.lang.string.StringUtils;

/**
 * Base for all POJO implementations.
 * <br>
 * A POJO is e.g. a DTO or MODEL class which contains only members like primitives, other DTOs or MODELs,
 * or collections of these types.
 *
 */
public abstract class AbstractComplexPojo extends AbstractSimplePojo
{
	@Override
	protected boolean propertyEquals(Object object1, Object object2)
	{
		// Equality and hashing must change together. Equal POJOs have to produce equal hashes.
		return EqualsUtils.areEqualDeep(object1, object2);
	}


	@Override
	protected int propertyHashCode(int hash, Object value)
	{
		// Keep this in step with propertyEquals above, otherwise equal objects could hash
		// differently.
		return HashCodeUtils.addDeepHashCode(hash, value);
	}


	@Override
	protected void propertyToString(StringBuilder sb, Object value)
	{
		StringUtils.sbAppend(sb, value);
	}
}
