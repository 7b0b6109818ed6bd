/*
 * Checked exception that pairs a failure message with its underlying cause.
 */
package com.fenrino.exceptions;

public class HDException extends Exception {
	public HDException(String message, Throwable cause) {
		super(message, cause);
	}
}
