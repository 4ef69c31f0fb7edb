package com.welvemex.hualala.capture;

/**
 * States of the capture handler's decoding loop.
 */
enum DecodeState{
	/**
	 * SUCCESS pauses the loop until restartPreview; DONE is set on quit and restartPreview never
	 * leaves it.
	 */
	PREVIEW,
	SUCCESS,
	DONE
}
