/*
 * Wraps an HCIProductStatus and resolves its two icon indices, real-time and HIM, against the
 * common icon list once in the constructor. Every numeric getter returns -1 and every label getter
 * null when no status was given.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProductStatus;

import app.api.RouteDescriptor;
import app.api.LineInfo;
import app.util.CursorColumns;

public class ProductStatistics implements LineInfo {

	public HCIProductStatus status;
	public HCIIcon rtIcon, himIcon;
	
	public ProductStatistics(HCIProductStatus status, HCICommon common) {
		this.status = status;
		// Both icons stay null when there is no status; the style getters still wrap the null icon
		// in an IconImpl.
		himIcon = status != null ? CursorColumns.findItem(common.getIcoL(), status.getHimIcoX()) : null;
		rtIcon = status != null ? CursorColumns.findItem(common.getIcoL(), status.getRtIcoX()) : null;
	}

	@Override
	public int getAccuracy() {
		// Percentage of getVersion over getSortOrder, truncated by the int cast: ont 45 and cnt 50
		// give 90. Either value being -1 gives -1.
		return getSortOrder() != -1 && getVersion() != -1 ? (int) ((float) getVersion() / getSortOrder() * 100.0f) : -1;
	}

	@Override
	public RouteDescriptor getStyle() {
		return new IconImpl(rtIcon, null);
	}

	@Override
	public String getLabel() {
		return rtIcon != null ? rtIcon.getTxt() : null;
	}

	@Override
	public int getSortOrder() {
		return status != null ? status.getCnt() : -1;
	}

	@Override
	public int getVersion() {
		return status != null ? status.getOnt() : -1;
	}

	@Override
	public int getColor() {
		return status != null ? status.getCncl() : -1;
	}

	@Override
	public RouteDescriptor getLineStyle() {
		return new IconImpl(himIcon, null);
	}

	@Override
	public String getCode() {
		return himIcon != null ? himIcon.getTxt() : null;
	}

}
