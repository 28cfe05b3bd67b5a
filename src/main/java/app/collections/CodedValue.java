/*
 * Holds an attribute made of an id, a name, an integer code and a list of string values, and
 * reports the code as its priority. Equality and hash use only the id and the name, and the other
 * side of equals may be any Attribute implementation.
 */
package app.collections;

import java.io.Serializable;
import java.util.Objects;

import app.api.Attribute;

public class CodedValue implements Attribute, Serializable {
	private static final long serialVersionUID = 6321664462755803519L;
	public final String id;
	public final String name;
	public final int code;
	public String[] values;

	public CodedValue(String id, String name, int code, String... values) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return code;
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * The code and the values take no part, so two attributes with equal id and name are equal
	 * even when their codes differ.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Attribute)) {
			return false;
		}
		Attribute o = (Attribute) obj;
		return this == o || (Objects.equals(this.getId(), o.getId()) && Objects.equals(this.getName(), o.getName()));
	}

	@Override
	public int hashCode() {
		return Objects.hash(getId(), getName());
	}

	@Override
	public String getId() {
		return id;
	}

}
