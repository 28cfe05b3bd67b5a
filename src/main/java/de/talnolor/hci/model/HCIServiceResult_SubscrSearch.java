/*
 * Result subtype listing subscriptions in five separate lists, one per kind of subscription
 * result, each starting empty. Each element type carries only an int subscrId, so a caller
 * gathering every id of a user has to read all five lists.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {
    private List<HCISubscrResultCon> conSubscrL = new ArrayList<>();
    private List<HCISubscrResultIntvl> intvlSubscrL = new ArrayList<>();
    private List<HCISubscrResultJourney> jnySubscrL = new ArrayList<>();
    private List<HCISubscrResultRSS> rssSubscrL = new ArrayList<>();
    private List<HCISubscrResultStatistics> statSubscrL = new ArrayList<>();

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
