/*
 * Pairs an integer count, which may be null, with a double ratio.
 */
package app.collections;

import app.api.Metric;

public class Measure implements Metric {
	public Integer integerValue;
	public double doubleValue;

	/**
	 * The no-argument form leaves the count null and sets the ratio to -1.0.
	 */
	public Measure() {
		this.doubleValue = -1.0D;
	}

	public Measure(Integer integerValue, double doubleValue) {
		this.integerValue = integerValue;
		this.doubleValue = doubleValue;
	}

	public Integer getCount() {
		return this.integerValue;
	}

	public double getRatio() {
		return this.doubleValue;
	}

}
