package com.valmerel.iclc.model.core.dto;

/**
 * Data transfer object that can take over the properties of another instance.
 *
 * @param <M> the DTO type itself
 */
public interface IDto<M extends IDto<M>>
{
	/**
	 * Copies the properties of other into this instance.
	 *
	 * @param other Source instance.
	 * @throws IllegalArgumentException If other is null.
	 */
	void apply(M other) throws IllegalArgumentException;
}
