package com.valmerel.iclc.utils.lang.kvp;

/**
 * A key together with its value.
 *
 * @param <K> key type
 * @param <V> value type
 */
public interface IKeyValuePair<K, V> {

	K getKey();

	V getValue();

}
