package com.caltalor;

/**
 * Either a value or the error that prevented it
 *
 */
public final class AdResult<T> {

	private final T value;
	private final Exception error;

	private AdResult(T value, Exception error) {
		this.value = value;
		this.error = error;
	}

	public static <T> AdResult<T> success(T value) {
		return new AdResult<T>(value, null);
	}

	public static <T> AdResult<T> failure(Exception error) {
		return new AdResult<T>(null, error);
	}

	public T getValue() {
		return value;
	}

	/**
	 * The error, null when there is a value
	 *
	 * @return Exception
	 */
	public Exception getError() {
		return error;
	}

}
