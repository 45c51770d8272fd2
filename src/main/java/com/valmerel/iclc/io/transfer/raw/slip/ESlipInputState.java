package com.valmerel.iclc.io.transfer.raw.slip;

/**
 * State of a SLIP decoder.
 */
public enum ESlipInputState {

	/**
	 * No frame byte received yet.
	 */
	NO_DATA,

	/**
	 * Receiving frame bytes.
	 */
	RECV,

	/**
	 * ESC received; the next byte tells which byte it stands for.
	 */
	RECV_ESC,

	/**
	 * An ESC was followed by a byte other than ESC_END or ESC_ESC; bytes are dropped up to the
	 * next END.
	 */
	RECV_ERR_ESC,

	/**
	 * END received: the frame is complete.
	 */
	END

}
