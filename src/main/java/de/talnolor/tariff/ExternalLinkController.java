package de.talnolor.tariff;

/**
 * The tariff links as the tariff screens (TariffActionClickListener, TariffLoadViewModel) name
 * them; see TariffLinks.
 */
public class ExternalLinkController extends TariffLinks {
}
