/*
 * Takes a field-by-field snapshot of another Product's getter values. Referenced objects such as
 * icon, operator and statistics are shared, not copied. When the source is itself a ProductInfo,
 * its message id list is taken over as the same list object. Equality and hash use only the
 * product class and the name, and equals accepts any Product.
 */
package app.collections;

import de.talnolor.data.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.LineInfo;
import app.api.NamedItem;
import app.api.RouteDescriptor;

public class ProductInfo implements Product, Serializable {

	private static final long serialVersionUID = 3457732098314354725L;
	public String name;
	public String shortName;
	public String lineId;
	public String lineNumber;
	public String journeyNumber;
	public String category;
	public RouteDescriptor icon;
	public String adminCode;
	public String id;
	public NamedItem operator;
	public int productClass;
	public LineInfo statistics;
	/**
	 * Stays an empty list for sources of other Product types; a ProductInfo source replaces it.
	 */
	public List<String> messageIds = new ArrayList();

	public ProductInfo(Product product) {
		this.name = product.getName();
		this.id = product.getId();
		this.shortName = product.getShortName();
		this.lineId = product.getLineId();
		this.lineNumber = product.getLineNumber();
		this.journeyNumber = product.getJourneyNumber();
		this.category = product.getCategory();
		this.productClass = product.getProductClass();
		this.icon = product.getIcon();
		this.adminCode = product.getAdminCode();
		this.operator = product.getOperator();
		this.statistics = product.getStatistics();
		// Only a ProductInfo source supplies message ids, and the list is shared, so a change made
		// through either object shows in both.
		if (product instanceof ProductInfo) {
			List<String> list = ((ProductInfo) product).messageIds;
			// A source whose messageIds was set to null fails here instead of giving this product
			// a null list.
			if (list == null) {
				throw new IllegalArgumentException("HIM Message ID list must not be null!");
			}
			this.messageIds = list;
		}
	}

	public String getAdminCode() {
		return this.adminCode;
	}

	public String getCategory() {
		return this.category;
	}

	public RouteDescriptor getIcon() {
		return this.icon;
	}

	public String getId() {
		return this.id;
	}

	public String getJourneyNumber() {
		return this.journeyNumber;
	}

	public String getLineId() {
		return this.lineId;
	}

	public String getLineNumber() {
		return this.lineNumber;
	}

	public String getName() {
		return this.name;
	}

	public String getShortName() {
		return this.shortName;
	}

	public NamedItem getOperator() {
		return this.operator;
	}

	public int getProductClass() {
		return this.productClass;
	}

	public LineInfo getStatistics() {

		return this.statistics;
	}

	public ConnectionMessage getMessage(int index) {
		// No messages are exposed, and messageIds is not consulted.
		return null;
	}

	public int getMessageCount() {
		return 0;
	}

	@Override
	public int hashCode() {
		// For example, class 4 with a null name hashes to 68; a name adds its hash times 1109,
		// with int overflow. The two fields match the ones equals compares.
		int i = 0;
		i += this.productClass * 17;
		if (this.name != null) {
			i += this.name.hashCode() * 1109;
		}
		return i;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Product)) {
			return false;
		}
		Product p = (Product) o;
		// The other side may be any Product, and only the class and the name decide.
		if (this.productClass != p.getProductClass()) {
			return false;
		}
		if (this.name == null) {
			if (p.getName() != null) {
				return false;
			}
		} else if (!this.name.equals(p.getName())) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		if (this.name != null) {
			return this.name;
		}
		// Without a name, this falls back to Object's class name plus hash code form.
		return super.toString();
	}

}
