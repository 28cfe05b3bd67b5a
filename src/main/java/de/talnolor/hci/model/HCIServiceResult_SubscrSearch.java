package de.talnolor.hci.model;

import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {
    private List<HCISubscrResultCon> conSubscrL;
    private List<HCISubscrResultIntvl> intvlSubscrL;
    private List<HCISubscrResultJourney> jnySubscrL;
    private List<HCISubscrResultRSS> rssSubscrL;
    private List<HCISubscrResultStatistics> statSubscrL;

    public List<HCISubscrResultCon> getConSubscrL() {
        return conSubscrL;
    }

    public List<HCISubscrResultIntvl> getIntvlSubscrL() {
        return intvlSubscrL;
    }

    public List<HCISubscrResultJourney> getJnySubscrL() {
        return jnySubscrL;
    }

    public List<HCISubscrResultRSS> getRssSubscrL() {
        return rssSubscrL;
    }

    public List<HCISubscrResultStatistics> getStatSubscrL() {
        return statSubscrL;
    }
}
