package com.valmerel.iclc.model.core.pojo;

import com.valmerel.iclc.utils.lang.ArgUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Offers some POJO related utils.
 *
 */
public final class PojoUtils
{
	/** Cache for fields of a class-type. */
	private static final Map<Class<?>, List<Field>> fieldsCache = new ConcurrentHashMap<>();


	/**
	 * Get all properties form specified Bean including the fields of parents and base classes (recursive!).
	 *
	 * @param clazz Class to get properties.
	 * @return List of get-able properties.
	 */
	public static List<Field> getFields(Class<?> clazz)
	{
		ArgUtils.assertNotNull(clazz);

		// Two first calls running at once may both build the list. The later put replaces an
		// equivalent list, so the race only repeats work.
		if (!fieldsCache.containsKey(clazz))
		{
			List<Field> fieldsList = new ArrayList<>();

			Class<?> currentClass = clazz;

			// Iterate for base-classes and collect fields...
			while (currentClass != null && currentClass != Object.class)
			{
				// Add all fields of current class.
				Field[] classFields = currentClass.getDeclaredFields();

				if (classFields != null && classFields.length != 0)
				{
					for (Field fld : classFields)
					{
						// Static fields are skipped, so constants never take part in equals,
						// hashCode or toString.
						if (Modifier.isStatic(fld.getModifiers()))
						{
							// Don't add static fields.
							continue;
						}

						// Allow access...
						fld.setAccessible(true);

						fieldsList.add(fld);
					}
				}

				// Collect fields of implemented interfaces (only for non-interface classes).
				if (!currentClass.isInterface())
				{
					Class<?>[] interfaces = currentClass.getInterfaces();

					for (Class<?> classInterface : interfaces)
					{
						fieldsList.addAll(getFields(classInterface));
					}
				}

				currentClass = currentClass.getSuperclass();
			}

			// Update cache.
			fieldsCache.put(clazz, Collections.unmodifiableList(fieldsList));
		}

		return fieldsCache.get(clazz);
	}


	private PojoUtils()
	{
		// Can't be instantiated.
	}
}
