/*
 * Adapts an HCIProduct, together with the shared HCICommon tables its indices point into, to the
 * Product interface. The constructor resolves the icon and copies the product's messages once. The
 * operator is looked up again on every call, and the statistics wrapper is built lazily on first
 * request. Most string getters prefer the product context's value and fall back to a plain product
 * field, an empty string or null.
 */
package app.journey;

import de.talnolor.data.Product;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIOperator;
import de.talnolor.hci.model.HCIProduct;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.RouteDescriptor;
import app.api.LineInfo;
import app.api.NamedItem;
import app.collections.Operator;
import app.util.CursorColumns;

public class HciProduct implements Product {
	public final HCIProduct product;
	public final HCICommon common;
	public final HCIIcon icon;
	public ProductStatistics statistics;
	public List<ConnectionMessage> messages;
	
	public HciProduct(HCIProduct product, HCICommon common) {
		this.product = product;
		this.common = common;
		// The product holds only an index into the common icon list; findItem resolves it, and
		// whatever it yields, including null, is later handed to IconImpl.
		icon = CursorColumns.findItem(common.getIcoL(), product.getIcoX());
		messages = new ArrayList<>();
		// Product messages are copied into this list here, so the message count and lookup below
		// read only this list and never the product again.
		CursorColumns.addMessages(messages, product.getMsgL(), common, false, null);
	}

	@Override
	public String getAdminCode() {
		return null;
	}
	
	@Override
	public String getCategory() {
		// Gives an empty string rather than null when there is no context or no outgoing category;
		// a present value is trimmed.
		return (product.getProdCtx() != null && product.getProdCtx().getCatOut() != null) ? product.getProdCtx().getCatOut().trim() : "";
	}

	@Override
	public RouteDescriptor getIcon() {
		return new IconImpl(icon, product);
	}

	@Override
	public String getId() {
		return product.getPid();
	}

	@Override
	public String getJourneyNumber() {
		// Order of preference: context number, then product number, then "". For example, no
		// context and number "12" yields "12".
		return product.getProdCtx() != null && product.getProdCtx().getNum() != null ? product.getProdCtx().getNum()
			: product.getNumber() != null ? product.getNumber() : "";
	}

	@Override
	public String getLineId() {
		return product.getProdCtx() != null ? product.getProdCtx().getLineId() : null;
	}

	@Override
	public String getLineNumber() {
		return getLineNumberFromContext();
	}

	public String getLineNumberFromContext() {
		return product.getProdCtx() != null ? product.getProdCtx().getLine() : null;
	}
	
	@Override
	public ConnectionMessage getMessage(int i) {
		return messages.get(i);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public String getName() {
		return product.getName();
	}
	
	@Override
	public NamedItem getOperator() {
		HCIOperator operator = CursorColumns.findItem(common.getOpL(), product.getOprX());
		// An unmatched operator index yields null rather than an empty Operator.
		return operator != null ? new Operator(operator, common) : null;
	}

	@Override
	public int getProductClass() {
		return product.getCls();
	}

	@Override
	public String getShortName() {
		// Without a short name the full name from getName is used.
		return product.getNameS() != null ? product.getNameS() : getName();
	}

	@Override
	public LineInfo getStatistics() {
		// Built on first call and cached in the public field. A null status still gives a
		// ProductStatistics, whose getters then return -1 or null.
		if (statistics == null)
			return statistics = new ProductStatistics(product.getStat(), common);
		return statistics;
	}

}
