/*
 * Represents a section built from location fields. Most Section getters return a stored field with
 * another name: getDuration returns kind, getOperator returns code, getDirection returns label and
 * getType2 returns rank. It has no messages, and its attribute list is always empty.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.Section;

public class Location2 implements Section {

	public int distance;
	public int kind;
	public int rank;
	public String label;
	public String name;
	public String code;

	/**
	 * With only a label given, code and name are null and the three ints are 0.
	 */
	public Location2(String label) {
		this.code = null;
		this.name = null;
		this.label = label;
		this.kind = 0;
		this.rank = 0;
		this.distance = 0;
	}

	/**
	 * The orientation argument is accepted but never stored.
	 */
	public Location2(String code, String name, String label, int kind, int rank, int distance, TalnolorDataTypes.GisOrientation orientation) {
		this.code = code;
		this.name = name;
		this.label = label;
		this.kind = kind;
		this.rank = rank;
		this.distance = distance;
	}

	public JourneyPropertyList<Attribute> getAttributes() {
		// Each call builds a new empty list, so anything added to the result is not kept.
		return new PropertyList<Attribute>();
	}

	public int getDistance() {
		return this.distance;
	}

	public int getDuration() {
		return this.kind;
	}

	public ConnectionMessage getMessage(int index) {
		return null;
	}

	public int getMessageCount() {
		return 0;
	}

	public String getName() {
		return this.name;
	}

	public String getOperator() {
		return this.code;
	}

	public String getDirection() {
		return this.label;
	}

	public int getType2() {
		return this.rank;
	}

}
