/*
 * Holds an operator's display name and url. These are filled either from a service operator record
 * plus its shared common data, or directly from two strings. For either kind, getId returns the
 * url and getName returns the name.
 */
package app.collections;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIOperator;

import app.util.CursorColumns;

import app.api.NamedItem;
import app.maputil.MapUtil;

public final class Operator implements NamedItem {

	public final String name;
	public final String url;

	public final int kind;

	public Operator(HCIOperator op, HCICommon common) {
		// Kind records which constructor ran; both getters return the same field whatever its
		// value.
		kind = 1;
		MapUtil.throwNpeIfNullParam(common, "common");
		// A null icon, or one without text, makes the name fall back to op.getName().
		HCIIcon icon = CursorColumns.getOrNull(common.getIcoL(), op.getIcoX());
		// prefer the icon text over the operator name
		this.name = icon != null && icon.getTxt() != null ? icon.getTxt() : op.getName();
		this.url = op.getUrl();
	}

	public Operator(String name, String url) {
		kind = 0;
		this.name = name;
		this.url = url;
	}

	@Override
	public String getId() {
		switch (kind) {
		case 0:
			return url;
		default:
			return url;
		}
	}

	@Override
	public String getName() {
		switch (kind) {
		case 0:
			return name;
		default:
			return name;
		}
	}

}
