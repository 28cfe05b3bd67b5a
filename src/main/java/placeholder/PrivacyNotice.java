package placeholder;

import app.api.PriceInfo;

/**
 * Price info with amount and upper bound 0 and no currency or prefix. Only the suffix holds
 * text.
 */
public class PrivacyNotice implements PriceInfo {
	@Override
	public int getAmount() {
		return 0;
	}

	@Override
	public int getUpperBound() {
		return 0;
	}

	@Override
	public String getPrefix() {
		return null;
	}

	@Override
	public String getSuffix() {
		return "Der Schutz Ihrer personenbezogenen Daten ist uns sehr wichtig. Daher möchten wir Sie vor der Nutzung über den Datenschutz bei der Benutzung unserer App informieren...";
	}

	@Override
	public String getCurrency() {
		return null;
	}
}
