package app.api;

import java.io.Serializable;

/** A pro forma pair class for key/value pairs. */
public class StringPair implements Serializable {

	/** The key. */
	public final String first;

	/** The value. */
	public final String second;

	/**
	 * Creates a Pair with the associated key/value.
	 *
	 * @param first
	 *            the key
	 * @param second
	 *            the value
	 */
	public StringPair(final String first, final String second) {

		// No value is checked, so null keys and null values are both kept as given.
		this.first = first;
		this.second = second;
	}
}
