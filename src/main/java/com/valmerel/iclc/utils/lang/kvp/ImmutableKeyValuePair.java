package com.valmerel.iclc.utils.lang.kvp;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;

/**
 * {@link IKeyValuePair} whose key and value are fixed at construction. Equality, hash code and
 * string form come from both fields.
 */
public class ImmutableKeyValuePair<K, V> extends AbstractComplexPojo implements IKeyValuePair<K, V> {

	private final K key;

	private final V value;

	public ImmutableKeyValuePair(final K key, final V value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey() {
		return this.key;
	}

	@Override
	public V getValue() {
		return this.value;
	}

}
