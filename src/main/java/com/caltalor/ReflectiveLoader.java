package com.caltalor;

/**
 * Loads classes by name.
 */
public final class ReflectiveLoader {

	/**
	 * The class of that name
	 *
	 * @param name a fully qualified class name
	 * @return Class
	 * @throws ClassNotFoundException if no such class exists
	 */
	public static Class<?> load(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}
}
