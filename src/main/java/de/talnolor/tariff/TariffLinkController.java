package de.talnolor.tariff;

/**
 * The tariff links as the station and location tariff links (TariffLinkFactory) name them; see
 * TariffLinks.
 */
public class TariffLinkController extends TariffLinks {
}
