/*
 * Maps an error code back to the name of the static final constant that holds it, by reflection
 * over CslErrorConstants. Each instance gathers the matching fields once, in its instance
 * initializer. getMnemonic then reads each gathered field's value on every call and returns the
 * name of the first field whose value equals the given code. If a field cannot be read, the
 * failure is logged and the field counts as no match.
 */
package com.valmerel.io.csl.core;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.frame.CslErrorCode;
import com.valmerel.io.csl.core.frame.CslErrorConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CslErrorCodeMnemonicUtils
{

	private static final Logger LOGGER = LoggerFactory.getLogger(CslErrorCodeMnemonicUtils.class);

	private final List<Field> constEcFields;
	{
		// The scan runs once per instance, before the constructor body, so getMnemonic always sees
		// a fully built list.
		this.constEcFields = getEcConstFields(new Class<?>[] { CslErrorConstants.class });
	}

	public CslErrorCodeMnemonicUtils()
	{
		super();
	}

	// --------------------------------------------------------------------------------------------
	// public interface api method
	// --------------------------------------------------------------------------------------------

	public String getMnemonic(final CslErrorCode errorCode) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(errorCode);

		for (final Field fEc : this.constEcFields) {
			// A field whose read failed yields null, and the non-null code does not equal null, so
			// the loop moves on to the next field.
			if (errorCode.equals(this.doGetFieldEcValue(fEc))) {
				return fEc.getName();
			}
		}

		// When no constant matches, the result is null rather than an exception. If two constants
		// hold equal values, the one earlier in the list wins.
		return null;
	}

	private CslErrorCode doGetFieldEcValue(final Field field)
	{

		try {
			// The null receiver works because only static fields are collected.
			return (CslErrorCode) field.get(null);
		} catch (final IllegalAccessException e) {
			LOGGER.error("failed to access field: " + field, e);
		} catch (final RuntimeException e) {
			LOGGER.error("internal error - field: " + field, e);
		}
		return null;
	}

	// --------------------------------------------------------------------------------------------
	// static api method
	// --------------------------------------------------------------------------------------------

	public static List<Field> getEcConstFields(final Class<?>[] jcClasses) throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(jcClasses);

		final List<Field> fields = new ArrayList<Field>();

		final int len = jcClasses.length;
		for (int i = 0; i < len; i++) {
			for (final Field field : jcClasses[i].getDeclaredFields()) {
				final int modifiers = field.getModifiers();
				// The type must match exactly, so fields declared as a subtype or supertype are
				// skipped. getDeclaredFields also leaves out inherited fields.
				if (CslErrorCode.class.equals(field.getType())
						&& Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
					fields.add(field);
				}
			}
		}

		return fields;
	}
}
