/*
 * Tariff details whose price is the shared PrivacyNotice and whose other getters return null, with
 * a message count of 0. Because getOffers, getProducts and the list getters return null rather
 * than empty collections, iterating them without a null check throws.
 */
package placeholder;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.Labeled;
import app.api.PriceInfo;
import app.api.ProductGroup;
import app.api.ProductInfo;
import app.api.Station;
import app.api.TariffDetails;

public class PlaceholderTariff implements TariffDetails {
	@Override
	public PriceInfo getPrice() {
		// The price carries the notice text as its suffix, with amount 0.
		return PlaceholderValues.privacyNotice;
	}

	@Override
	public String getFare() {
		return null;
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public Collection<ProductInfo> getOffers() {
		return null;
	}

	@Override
	public Station getOperator() {
		return null;
	}

	@Override
	public List<ConnectionMessage> getAttributes() {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public Station getExternalContent() {
		return null;
	}

	@Override
	public TariffProductData getTariffProduct(String s) {
		// Returns null for any product key, including null.
		return null;
	}

	@Override
	public List<Labeled> getSections() {
		return null;
	}

	@Override
	public Collection<ProductGroup> getProducts() {
		return null;
	}

	@Override
	public Station getDestination() {
		return null;
	}

	@Override
	public ConnectionMessage getMessage(int i) {
		// Null for every index, consistent with getMessageCount of 0.
		return null;
	}

	@Override
	public Station getOrigin() {
		return null;
	}

	@Override
	public Station getVia() {
		return null;
	}
}
