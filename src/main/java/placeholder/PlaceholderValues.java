/*
 * Holds one shared instance of each placeholder, which the placeholders return from their getters,
 * so every caller gets the same objects. The fields are not final, so reassigning one changes what
 * those getters return.
 */
package placeholder;

public class PlaceholderValues {
    public static PlaceholderConnection connection = new PlaceholderConnection();
    public static PlaceholderRoute route = new PlaceholderRoute();
    public static PlaceholderTimetableJourney timetableJourney = new PlaceholderTimetableJourney();
    public static EmptyPropertyList emptyList = new EmptyPropertyList();
    public static PlaceholderSectionList sectionList = new PlaceholderSectionList();
    public static PlaceholderSectionJourney sectionJourney = new PlaceholderSectionJourney();
    public static PlaceholderStop stop = new PlaceholderStop();
    public static PlaceholderTariff tariff = new PlaceholderTariff();
    public static PrivacyNotice privacyNotice = new PrivacyNotice();
}
