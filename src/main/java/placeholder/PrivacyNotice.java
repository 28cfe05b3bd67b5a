package placeholder;

import app.api.PriceInfo;

/**
 * Price info with amount and precision 0 and no currency or formatted value. Only the label holds
 * text.
 */
public class PrivacyNotice implements PriceInfo {
	@Override
	public int getAmount() {
		return 0;
	}

	@Override
	public int getPrecision() {
		return 0;
	}

	@Override
	public String getFormatted() {
		return null;
	}

	@Override
	public String getLabel() {
		return "Der Schutz Ihrer personenbezogenen Daten ist uns sehr wichtig. Daher möchten wir Sie vor der Nutzung über den Datenschutz bei der Benutzung unserer App informieren...";
	}

	@Override
	public String getCurrency() {
		return null;
	}
}
