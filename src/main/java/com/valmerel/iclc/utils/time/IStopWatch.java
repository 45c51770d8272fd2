/*
 * Interface of a stopwatch that can be suspended and resumed; the ready, running and suspended
 * queries give its state, and the transitions declare IllegalStateException when called from the
 * wrong state.
 */
package com.valmerel.iclc.utils.time;

/**
 * Measures elapsed time, with suspend and resume.
 */
public interface IStopWatch {

	void reset();

	boolean isReady();

	boolean isRunning();

	boolean isSuspended();

	long getElapsedMs();

	void start() throws IllegalStateException;

	void resetAndStart();

	void startSuspended() throws IllegalStateException;

	void stop() throws IllegalStateException;

	void suspend() throws IllegalStateException;

	void resume() throws IllegalStateException;

}
