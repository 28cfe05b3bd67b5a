package app.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneyDetails;
import app.api.JourneySection;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.Journey;
import de.talnolor.data.Platform;
import de.talnolor.data.Product;
import de.talnolor.data.Stop;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.AppUtils;
import span.IconSpan;
import app.preferences.AppState;
import app.talnolor.utils.TalnolorUiUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers that turn journey, platform, duration, distance and date values into localized
 * display text. Labels come from string resources, and some helpers also read MainConfig settings.
 */
public class TextFormat {

	/**
	 * Get readable direction text, i.e. "Richtung Berliner Tor"
	 * @param context Context
	 * @param direction String at direction
	 * @param arrow true for the destination direction (right arrow), false for the origin direction (left arrow)
	 * @return Finished text label, or null if there is no direction
	 */
	public static CharSequence directionLabel(Context context, String direction, boolean arrow) {

		// Null and empty directions both give null rather than an empty label, so callers must
		// handle null.
		if (!TextUtils.isEmpty(direction)) {
			SpannableStringBuilder direction_label = new SpannableStringBuilder();

			// Arrow icon followed by a non-breaking space
			direction_label.append(context.getString(arrow ? R.string.haf_arrow_right : R.string.haf_arrow_left),
					new IconSpan(context, arrow ? R.drawable.haf_ic_direction_to : R.drawable.haf_ic_direction_from),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A non-breaking space keeps the arrow on the same line as the first word of the
			// direction.
			direction_label.append("\u00A0");
			direction_label.append(direction);
			return direction_label;
		}

		return null;
	}

	/**
	 * Convert coordinates to text, i.e. 12.34567° N 7.65432° E
	 *
	 * @param context Context to fetch language resources
	 * @param coordinate Coordinates as GeoPoint
	 * @return Formatted coordinate label
	 */
	public static String formatCoordinates(Context context, GeoPoint coordinate) {

		// We will use this number formatter for both - latitude and longitude -, with at most five fraction digits
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(5);

		// The hemisphere comes from the sign of the E6 value, and the number printed below is the
		// absolute degree value. For example, latitude -33.86 prints as 33.86 with the south
		// label.
		String latLabel = context.getResources().getString(coordinate.getLatitudeE6() < 0 ? R.string.haf_geo_degree_south : R.string.haf_geo_degree_north);
		String lonLabel = context.getResources().getString(coordinate.getLongitudeE6() < 0 ? R.string.haf_geo_degree_west : R.string.haf_geo_degree_east);

		// Uses the default locale, so the decimal separator can be a comma, e.g. "53,55".
		return nf.format(Math.abs(coordinate.getLatitude())) + latLabel + " " + nf.format(Math.abs(coordinate.getLongitude())) + lonLabel;
	}

	/**
	 * Get readable duration of a total amount of minutes in the short style.
	 *
	 * @param context Context to fetch language resources.
	 * @param totalMinutes Number of minutes to show
	 * @return Formatted time label
	 */
	public static String formatMinutes(Context context, int totalMinutes) {
		return formatMinutesStyled(context, totalMinutes, DURATION_STYLE_SHORT);
	}



	private static final int DURATION_STYLE_SHORT = 1;
	private static final int DURATION_STYLE_SHORT_COMBINED = 2;
	private static final int DURATION_STYLE_LONG = 3;

	/**
	 * Get readable duration of a total amount of minutes.
	 *
	 * @param context Context to fetch language resources.
	 * @param totalMinutes Number of minutes to show
	 * @param style Duration style, see above
	 * @return Formatted time label
	 */
	public static String formatMinutesStyled(Context context, int totalMinutes, int style) {

		// Convert minutes to hours/minutes
		Resources resources = context.getResources();
		// Example: 135 minutes gives hours 2 and minutes 15.
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;

		// The short style fills a single pattern with both numbers and does not use the plural
		// rules. Locale.US keeps the digits ASCII whatever the device locale.
		if (style == DURATION_STYLE_SHORT)
			return resources.getString(R.string.haf_duration_short, String.format(Locale.US, resources.getString(R.string.haf_duration_short_format), hours, minutes));

		// Generate hours label
		String timeLabel = "";
		if (hours > 0) {
			// The combined style uses a fixed string, while the long style picks the plural form
			// for the hour count.
			timeLabel = style != DURATION_STYLE_LONG ?
					new StringBuilder(timeLabel).append(resources.getString(R.string.haf_duration_hours, hours)).toString() :
					new StringBuilder(timeLabel).append(resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours)).toString();
		}

		// Generate minutes label
		if (minutes > 0 || hours == 0) {
			// The space goes in only when an hours label is already present, e.g. "2 h 15 min".
			if (hours > 0)
				timeLabel += " ";
			timeLabel =	style != DURATION_STYLE_LONG ?
					new StringBuilder(timeLabel).append(resources.getString(R.string.haf_duration_minutes, minutes)).toString() :
					new StringBuilder(timeLabel).append(resources.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes)).toString();
		}

		return timeLabel;
	}



	/**
	 * 	Get readable duration from seconds in the short style.
	 *
	 * @param context Context to fetch language resources.
	 * @param totalSeconds Number of seconds to show
	 * @return Formatted time label
	 */
	public static String formatSeconds(Context context, int totalSeconds) {
		return formatSecondsStyled(context, totalSeconds, DURATION_STYLE_SHORT);
	}

	public static String formatSecondsStyled(Context context, int totalSeconds, int style) {
		// The seconds-based variants convert to minutes first, so every style has minute
		// resolution.
		return formatMinutesStyled(context, ConnectionUtils.toMinutes(totalSeconds), style);
	}

	/**
	 * Get readable string for a platform/track/gate/... of a specific stop storing its name and its
	 * label, i.e. "Gleis 5" for a normal track or "Eingang 3" for the third gate
	 *
	 * @param context Context
	 * @param platform Platform object
	 * @param descPatternId Pattern combining the platform type and the platform name
	 * @return Formatted platform label
	 */
	public static String platformLabel(Context context, Platform platform, int descPatternId) {

		String platformPattern = "";
		// A null platform, an empty name or the "---" name all give "", never null.
		if (platform == null) {
			return "";
		}
		String platformString = platform.getName();
		if (TextUtils.isEmpty(platformString) || "---".equals(platformString))
			return "";
		int patternId = 0;
		// Short label for the kind of platform/track/gate
		switch (platform.getType()) {
			case PLATFORM:
				patternId = R.string.haf_platform_short_pl;
				break;
			case STOP_PLATFORM:
				patternId = R.string.haf_platform_short_st;
				break;
			case GATE:
				patternId = R.string.haf_platform_short_ga;
				break;
			case PIER:
				patternId = R.string.haf_platform_short_pi;
				break;
			case PARKING_LOT:
				patternId = R.string.haf_platform_short_sl;
				break;
			case FLOOR:
				patternId = R.string.haf_platform_short_fl;
				break;
			case CHECK_IN:
				patternId = R.string.haf_platform_short_ci;
				break;
			case CHECK_OUT:
				patternId = R.string.haf_platform_short_co;
				break;
			case IGNORE:
			case INFO:
				patternId = 0;
				break;
			default:
				patternId = R.string.haf_platform_short_u;
				break;
		}

		// Get platform type label, ie. "Track"
		if (patternId != 0)
			platformPattern = context.getString(patternId);

		return patternId != 0 ? context.getString(descPatternId, platformPattern, platformString) : platformString;
	}

	/**
	 * Same name checks as platformLabel, but this returns null instead of "" when there is nothing
	 * to show. detailLine relies on that null.
	 */
	public static String platformWithType(Context context, Platform platform, int descPatternId) {
		if (platform == null) {
			return null;
		}
		String platformString = platform.getName();
		if (TextUtils.isEmpty(platformString) || "---".equals(platformString))
			return null;

		// Get platform type label, ie. "Track"
		String platformTypeLabel = platformType(platform, context);
		if (platformTypeLabel != null) {
			return context.getString(descPatternId, platformTypeLabel, platformString);
		} else {
			return platformString;
		}
	}

	/**
	 * Get change descriptions like "U41" or "Bus 24" for regular public transport products, or
	 * descriptions like "walk 4min" for individual transport sections.
	 *
	 * @param context Context to fetch language resources
	 * @param section Journey section
	 * @return Change description
	 */
	public static String changeDescription(Context context, JourneySection section) {
		// Products show their own name. Individual sections get a type label with duration and/or
		// distance. Any other section gives "".
		if (section instanceof Product) {
			Product product = (Product) section;
			return product.getName();
		} else if (section instanceof IndividualSection) {
			IndividualSection individualSection = (IndividualSection) section;
			IVGisType type = individualSection.getType();
			// Deviation sections get a fixed label only when the feature is enabled. Otherwise
			// they are formatted like other individual sections.
			if (MainConfig.instance.isDeviationEnabled() && type == IVGisType.DEVIATION) {
				return context.getString(R.string.haf_deviation);
			} else {
				int durationSeconds = individualSection.getDuration();
				int distanceMeters = individualSection.getDistance();

				String duration = "";
				// A duration of -1 means unknown and leaves the duration text empty.
				if (durationSeconds != -1) {
					duration = formatSecondsStyled(context, durationSeconds,
							TextFormat.DURATION_STYLE_LONG);
				}

				String distance = "";
				// A negative distance is unknown. Check-in and check-out sections never show a
				// distance, even when one is set.
				if (distanceMeters >= 0 && individualSection.getType() != IVGisType.CHECKIN &&
						individualSection.getType() != IVGisType.CHECKOUT) {
					distance = formatDistance(context, distanceMeters);
				}

				int label = R.string.haf_change_format_none;
				String typeLabel = typeName(context, individualSection);
				// The config picks which parts may appear. Any value other than "DURATION" or
				// "DISTANCE" behaves like "DURATION_DISTANCE".
				String labelFormat = MainConfig.instance.properties.getString("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE");
				switch (labelFormat) {
					// Duration-only mode never shows the distance, even when only the distance is
					// known.
					case "DURATION":
						if (TextUtils.isEmpty(duration)) {
							label = R.string.haf_change_format_none;
						} else {
							label = R.string.haf_change_format_duration;
						}
						break;
					// Distance mode prefers the distance and falls back to the duration when the
					// distance text is empty.
					case "DISTANCE":
						if (TextUtils.isEmpty(distance)) {
							if (TextUtils.isEmpty(duration)) {
								label = R.string.haf_change_format_none;
							} else {
								label = R.string.haf_change_format_duration;
							}
						} else {
							label = R.string.haf_change_format_distance;
						}
						break;
					default:
						if (TextUtils.isEmpty(distance)) {
							if (TextUtils.isEmpty(duration)) {
								label = R.string.haf_change_format_none;
							} else {
								label = R.string.haf_change_format_duration;
							}
						} else {
							if (TextUtils.isEmpty(duration)) {
								label = R.string.haf_change_format_distance;
							} else {
								label = R.string.haf_change_format_duration_distance;
							}
						}
				}

				// All templates receive the same three arguments. The chosen template decides
				// which of them actually appear.
				return context.getString(label, typeLabel, duration, distance);
			}
		}

		return "";
	}

	/**
	 * Get the name for the given journey section. This either will be the section's own name, "walk"
	 * for walk sections, "bike" for bike sections or the driving route label for other individual
	 * sections
	 *
	 * @param context Context to fetch language resources
	 * @param section Journey section
	 * @return Section type name
	 */
	public static String typeName(Context context, JourneySection section) {
		// A section's own name always wins over the type-based fallbacks below.
		String typeName = section.getName();
		if (typeName != null) {
			return typeName;
		}
		if (section instanceof IndividualSection) {
			IndividualSection individualSection = (IndividualSection) section;
			switch (individualSection.getType()) {
				case WALK:
				// An unknown individual type is labelled as walking.
				case UNKNOWN:
					return context.getString(R.string.haf_walk);
				case TRANSFER:
					return context.getString(R.string.haf_transfer);
				case BIKE:
					return context.getString(R.string.haf_bike);
				case TETA:
					return context.getString(R.string.haf_teletaxi);
				case CHECKIN:
					return context.getString(R.string.haf_checkin);
				case CHECKOUT:
					return context.getString(R.string.haf_checkout);
				default:
					return context.getString(R.string.haf_driving_route);
			}
		}

		// A non-individual section without a name gives "".
		return "";
	}

	/**
	 * return true if journey contains at least one stop with a canceled arrival or departure
	 */
	public static boolean hasCanceled(JourneyDetails journey) {
		for (int i = 0; i < journey.getLegCount(); i++) {
			if (journey.getStop(i).isArrivalCanceled() || journey.getStop(i).isDepartureCanceled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the subscription text for the given keyphrase
	 */
	public static String subscriptionText(Context context, String subscriptionKeyphrase) {

		int subscriptionID;
		if (MainConfig.instance.getSubscriptionMode() == 1) {
			subscriptionID = R.string.haf_connection_subscription_sub;
		} else {
			subscriptionID = R.string.haf_connection_subscription_sub_negative;
		}

		Resources resources = context.getResources();

		// Both string variants take the keyphrase as their only format argument.
		return resources.getString(subscriptionID, subscriptionKeyphrase);
	}

	/**
	 * The question before a connection is subscribed in part: the names of the journeys that can
	 * be subscribed.
	 */
	public static String buildPartialSubscriptionMessage(Context context, String subscribableNames) {
		return context.getString(R.string.haf_connection_subscription_partial, subscribableNames);
	}

	/**
	 * Converts a ConnectionGroupConfiguration into a readable String
	 *
	 * @param context the context
	 * @param configuration the configurationobject
	 */
	public static String connectionGroupName(Context context, ConnectionGroupConfiguration configuration) {
		// Connection groups from the server info use their own name
		if (MainConfig.instance.getBoolean("SRVINFO_CONNECTION_GROUPS", false) && AppState.getInstance().serverInfo != null && configuration.getName() != null) {
			return configuration.getName();
		}
		// Otherwise the localized name from the resource id is tried, then the configuration's own
		// name. The result can still be null.
		String confName = TalnolorUiUtils.getResourceStringOrDefault(context, configuration.getNameId(), null);
		if (confName == null) {
			confName = configuration.getName();
		}
		return confName;
	}

	public static String formatAltitude(Context context, int meters) {
		// Divide the value by 100 and format it without fraction digits
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);
		// The value is divided by 100 and printed with no fraction digits. For example, 12345
		// becomes "123", using NumberFormat's default half-even rounding.
		String left = nf.format(meters / (double) 100);

		// Return formatted String
		return context.getResources().getString(R.string.haf_altitude_meter, left);
	}

	/**
	 * Returns an empty string for negative input and never returns null.
	 */
	public static String formatDistance(Context context, int meters) {

		// Negative distances mean no information available
		StringBuilder output = new StringBuilder();
		if (meters >= 0) {
			Resources resources = context.getResources();

			// Show miles?
			if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
				// Convert meters to feet
				double factor = 3.281;
				// 3.281 feet per meter, truncated toward zero. For example, 100 m gives 328 ft.
				int feet = (int) (meters * factor);

				// Using feet?
				if (feet < 500) {
					output.append(resources.getString(R.string.haf_distance_feet, feet));
				} else {
					// Using miles
					factor = 0.000189393;
					// 0.000189393 is about 1/5280, the number of feet in a mile. It is applied to
					// the already truncated feet value.
					double miles = feet * factor;
					NumberFormat nf = NumberFormat.getInstance();
					int digits;
					// Fewer decimals as the value grows. For example, 200 m gives 656 ft, which
					// becomes 0.12 mi, while 25 miles prints as "25.0".
					if (miles < 10)
						digits = 2;
					else if (miles < 100)
						digits = 1;
					else
						digits = 0;
					nf.setMinimumFractionDigits(digits);
					nf.setMaximumFractionDigits(digits);
					// Half-up rounding here, whereas the kilometer branch keeps NumberFormat's
					// default half-even rounding.
					nf.setRoundingMode(RoundingMode.HALF_UP);
					output.append(resources.getString(R.string.haf_distance_mile, nf.format(miles)));
				}
			} else {
				// Using meters
				if (meters < 1000) {
					output.append(resources.getString(R.string.haf_distance_meter, meters));
				} else {
					// Using kilometers
					NumberFormat nf = NumberFormat.getInstance();
					// One decimal below 10 km, none from 10 km on. For example, 1500 gives "1.5"
					// and 12345 gives "12".
					nf.setMinimumFractionDigits(meters >= 10000 ? 0 : 1);
					nf.setMaximumFractionDigits(meters >= 10000 ? 0 : 1);

					double value = meters / 1000.0;
					output.append(resources.getString(R.string.haf_distance_kilometer, nf.format(value)));
				}
			}
		}

		return output.toString();
	}

	/**
	 * Creates a journey start/destination label for a journey.
	 *
	 * @param context Context to load language labels
	 * @param journey Journey object
	 * @param rightToLeft true for the destination, false for the origin
	 * @return Final label
	 */
	public static CharSequence journeyEndLabel(Context context, Journey journey,
			boolean rightToLeft) {
		return directionLabel(context,
				rightToLeft ? journey.getDestination() : journey.getOrigin(), rightToLeft);
	}

	/**
	 * Get destination of a journey
	 *
	 * @param trip Journey object
	 * @return Destination name, element in infotexts (if available) or null
	 */
	public static String destinationName(ExtendedJourney trip) {

		// Get name of last stop as destination, ignore empty destination names and the station name "---"
		String destination = trip.getDestination();

		// Blank names and the "---" placeholder count as missing.
		if (destination == null || destination.trim().length() == 0 || destination.trim().equals("---")) {
			destination = null;

			// At least search the infotexts for a valid destination hint
			String infoSection = ConnectionUtils.firstItemValue(trip.getInfos());
			// The first info value is used only when it is present and not "---".
			if (infoSection != null)
				if (!infoSection.trim().equals("---"))
					destination = infoSection;
		}

		return destination;
	}

	/**
	 * Creates a detailed platform type name, i.e "Pl." for 'platform'.
	 *
	 * @param infos Object storing information about the current platform (kind of platform, number, ..)
	 * @return String containing the platform type, or "" if unknown
	 */
	public static String platformType(Platform infos, Context context) {

		// Get platform type/context ID for content description
		int type;
		switch (infos.getType()) {
			case PLATFORM:
				type = R.string.haf_platform_pl;
				break;
			case STOP_PLATFORM:
				type = R.string.haf_platform_st;
				break;
			case GATE:
				type = R.string.haf_platform_ga;
				break;
			case PIER:
				type = R.string.haf_platform_pi;
				break;
			case PARKING_LOT:
				type = R.string.haf_platform_sl;
				break;
			case FLOOR:
				type = R.string.haf_platform_fl;
				break;
			case CHECK_IN:
				type = R.string.haf_platform_ci;
				break;
			case CHECK_OUT:
				type = R.string.haf_platform_co;
				break;
			case IGNORE:
			case INFO:
				type = 0;
				break;
			default:
				type = R.string.haf_platform_u;
				break;
		}

		// Convert constant to String, return empty String if nothing was found
		return type != 0 ? context.getString(type) : "";
	}

	/**
	 * Get readable date label, i.e. "Mon, 11.04.2022".
	 *
	 * @param context Context to fetch language resources
	 * @param combined Date to format
	 * @return Date as string
	 */
	public static String dateLabel(Context context, DateTime combined) {
		return formatDate(context, combined, false, MODE_STANDARD);
	}

	/**
	 * Mode values for formatDate. Any unknown value falls back to the standard date format.
	 */
	public static final int MODE_STANDARD = 1;
	public static final int MODE_DESCRIPTION = 2;
	public static final int MODE_BOX = 3;
	public static final int MODE_SMALLBOX = 4;
	public static final int MODE_COMPACT = 5;
	public static final int MODE_LONG = 6;

	/**
	 * Get readable date label, i.e. "Mo, xx.yy.yyyy".
	 *
	 * @param context   Context to fetch language resources
	 * @param dateTime  Date to format
	 * @param descr     true to return the formatted date without a relative day prefix
	 * @param mode	    Date format mode, see the MODE_* constants
	 * @return Date as string
	 */
	@SuppressLint("StringFormatMatches")
	public static String formatDate(Context context, DateTime dateTime, boolean descr, int mode) {
		// Use locale to format date
		Resources resources = context.getResources();
		Configuration conf = resources.getConfiguration();
		Locale locale = conf.locale;

		int id = R.string.haf_date_format;
		// Each mode maps to its own date pattern resource, and MODE_STANDARD keeps the default
		// pattern.
		if (mode == MODE_DESCRIPTION) {
			id = R.string.haf_descr_date_format;
		} else if (mode == MODE_BOX) {
			id = R.string.haf_date_format_short;
		} else if (mode == 4) {
			id = R.string.haf_date_format_short_noday;
		} else if (mode == 5) {
			id = R.string.haf_date_format_xshort;
		} else if (mode == 6) {
			id = R.string.haf_date_format_long;
		}

		// Date format pattern from the resources
		final String dateFormat = context.getString(id);
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, locale);
		String nowDateString = format.format(new Date(dateTime.getLocalMillis()));

		// With descr set the relative prefix is skipped entirely.
		if (descr)
			return nowDateString;

		// Start of today
		long dateToday = DateTime.fromDateAndTime(new DateTime().toDayNumber(), 0).getLocalMillis();
		long datemillis = dateTime.getLocalMillis();

		String prefix = "";
		// One day is 86,400,000 ms. The windows are half-open around the start of today: [today,
		// +1 day) is today, [-1 day, today) is yesterday and [+1 day, +2 days) is tomorrow.
		if (dateToday <= datemillis && datemillis < dateToday + 24 * 60 * 60 * 1000)
			prefix = context.getString(R.string.haf_date_today);
		else if (dateToday - 24 * 60 * 60 * 1000 <= datemillis && datemillis < dateToday)
			prefix = context.getString(R.string.haf_date_yesterday);
		else if (dateToday + 24 * 60 * 60 * 1000 <= datemillis && datemillis < dateToday + 2 * 24 * 60 * 60 * 1000)
			prefix = context.getString(R.string.haf_date_tomorrow);

		if (prefix.length() != 0)
			nowDateString = context.getString(R.string.haf_date_format_relative, prefix, nowDateString);
		return nowDateString;
	}

	/**
	 * Get readable time label from a DateTime object, i.e. "12:30 PM".
	 *
	 * @param context  Context to fetch language resources
	 * @param dateTime The DateTime to use
	 * @return Time as string
	 */
	public static String formatTime(Context context, DateTime dateTime) {
		// Use locale to format date
		Resources resources = context.getResources();
		Configuration conf = resources.getConfiguration();
		Locale locale = conf.locale;

		//Lets check if we have 24h time or 12 time
		int stdTimeDescriptionID = R.string.haf_time_format_24;
		if (!MainConfig.instance.is24HourClock()) {
			stdTimeDescriptionID = R.string.haf_time_format_12;
		}

		SimpleDateFormat format = new SimpleDateFormat(context.getString(stdTimeDescriptionID), locale);
		String timeString = format.format(new Date(dateTime.getLocalMillis()));
		//Lets add AM or PM to the 12h time
		if (!MainConfig.instance.is24HourClock()) {
			// The hour is taken from the hundreds digits of the time of day. For example, 1430
			// gives 14, which is PM, and 0 gives AM.
			int current_hour = (dateTime.getTimeOfDay() / 100) % 100;
			// The AM/PM marker comes from resources and is appended only in 12-hour mode.
			if (current_hour < 12)
				timeString = new StringBuilder(timeString).append(resources.getString(R.string.haf_time_am)).toString();
			else
				timeString = new StringBuilder(timeString).append(resources.getString(R.string.haf_time_pm)).toString();
		}

		return timeString;

	}

	/**
	 * Returns an off-line hint
	 *
	 * @param context  Context to fetch language resources
	 * @param lastUpdate The DateTime of the last update
	 * @return text
	 */
	public static Spanned offlineHint(Context context, DateTime lastUpdate) {

		// Without a last update time the plain hint is shown with no date.
		if (lastUpdate == null) {
			return Html.fromHtml(context.getString(R.string.haf_offline_hint));
		} else {
			String date = formatDate(context, lastUpdate, false, TextFormat.MODE_STANDARD);
			// Minute-precision check: 60,000 ms per minute.
			if (lastUpdate.getTimeOfDay() != 0 || lastUpdate.getMillis() % (1000 * 60) != 0) // add the time unless it is exactly midnight
				date = date + ", " + formatTime(context, lastUpdate);
			return Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time
					, date));
		}
	}

	/**
	 * Read arrival/departure platform with plain type + no. from arrival or departure stop
	 *
	 * @param stop      Stop to process
	 * @param departure true to use departure, else arrival information
	 * @return Platform label
	 */
	public static String stopPlatformBlock(Context context, Stop stop, boolean departure) {

		// Get platform infos
		Platform infos;
		if (departure)
			infos = stop.getDeparturePlatform();
		else
			infos = stop.getArrivalPlatform();
		// A missing platform gives ""; the name itself is not checked here.
		if (infos == null)
			return "";

		// Get platform name
		String platform = infos.getName();
		int patternId = departure
				? R.string.haf_descr_stop_departure_platform_block
				: R.string.haf_descr_stop_arrival_platform_block;

		// Return formatted stop platform block
		return context.getString(patternId, platformType(infos, context), platform);
	}

	/**
	 * gets an adapted String for the P2W Service
	 * the String describes to the User when the P2W Service is available
	 *
	 * @param context the Context
	 * @param distance the date the connection was received
	 * @param availabilityDate the Date when the P2W Service becomes available
	 * @param useTime true to use the short text variants
	 * @return the adapted String displaying the P2W Service availability
	 */
	public static String p2wRelation(Context context, DateTime distance, DateTime availabilityDate,
			boolean useTime) {

		Resources resources = context.getResources();

		// Both values are in minutes, so the difference is in minutes as well.
		long millisDistance = availabilityDate.getMinutes() - distance.getMinutes();
		String p2wTimeString;
		// A zero or negative difference shows the "soon" text instead of a duration.
		if (millisDistance > 0) {
			p2wTimeString = formatMinutesStyled(context, (int) millisDistance, useTime
					? DURATION_STYLE_SHORT_COMBINED
					: DURATION_STYLE_LONG);
			return resources.getString(useTime
							? R.string.haf_p2w_relation_available_in_short
							: R.string.haf_p2w_relation_available_in
					, p2wTimeString);
		} else {
			return resources.getString(useTime
					? R.string.haf_p2w_relation_available_soon_short
					: R.string.haf_p2w_relation_available_soon);
		}
	}

	/**
	 * Get the complete notes string.
	 *
	 * @param context Context
	 * @return Complete HTML formatted notes
	 */
	@SuppressLint("StringFormatInvalid")
	public static Spanned notesText(Context context) {

		// HTML notes
		String okayNotes = "";
		int pattern = R.string.haf_note_content_format;

		// Fetch resources
		Resources res = context.getResources();

		// Add note if available: No liability
		String curNote = res.getString(R.string.haf_note_without_liability);
		// Each note is added only when its resource text is not empty.
		if (curNote.length() > 0)
			okayNotes = okayNotes + res.getString(pattern, curNote);

		// Add note if available: No additional guarantee
		curNote = res.getString(R.string.haf_note_no_guarantee);
		if (curNote.length() > 0)
			okayNotes = okayNotes + res.getString(pattern, curNote);

		// Add note if available: Copyright
		curNote = res.getString(R.string.haf_note_copyright);
		if (curNote.length() > 0)
			okayNotes = okayNotes + res.getString(pattern, res.getString(R.string.haf_note_copyright, AppUtils.getCopyrightValue()));

		// Begin to merge notes if string is not empty
		String final_notes = okayNotes;
		// The heading is prepended only when at least one note was added, so no notes gives an
		// empty result.
		if (final_notes.length() > 0)
			final_notes = res.getString(R.string.haf_note_head_format, res.getString(R.string.haf_note_head)) + final_notes;

		// Convert HTML text to good-looking rich text
		return Html.fromHtml(final_notes);
	}

	/**
	 * Formats the given time as a time of day.
	 * If the time is negative, return placeholder if set to show at this state, otherwise an empty String.
	 * @param context Context to fetch language resources
	 * @param minutes Time to format
	 * @param showPlaceholderForInvalidTime Return a placeholder if the time was invalid
	 * @return Formatted string
	 */
	public static String timeOrPlaceholder(Context context, int minutes, boolean showPlaceholderForInvalidTime) {
		// A negative minute value marks an invalid time.
		return minutes >= 0 ? formatTime(context, new DateTime(0, minutes)) : (showPlaceholderForInvalidTime ? context.getString(R.string.haf_stop_time_placeholder) : "");
	}

	/**
	 * Creates a descriptive text describing the current journey section.
	 *
	 * @param context Context
	 * @param section Current journey section
	 * @param firstSection True to use the departure platform, false to use the arrival platform
	 * @param showStops True to add the number of intermediate stops
	 * @param showPlatform True if there is enough place to show the specific stop platform/track
	 * @param showDuration True for the short duration style, false for the long one
	 * @return Formatted duration description
	 */
	public static String detailLine(Context context, JourneySection section, boolean firstSection, boolean showStops, boolean showPlatform, boolean showDuration) {

		// Calculate text label
		// Treat an unknown duration (-1) as zero
		int min_total = section.getDuration() == -1 ? 0 : section.getDuration();
		// The duration is passed as seconds. showDuration selects the combined short style,
		// otherwise the long plural style.
		String platform_description = formatSecondsStyled(context, min_total, showDuration ? DURATION_STYLE_SHORT_COMBINED : DURATION_STYLE_LONG);

		if (showStops && section instanceof ExtendedJourney) {
			ExtendedJourney ext = (ExtendedJourney) section;
			// Unexpanded journeys show a "not available" hint instead of a stop count.
			if (!ext.isExpanded()) {
				platform_description = platform_description + ", " + context.getResources().getString(R.string.haf_intermediate_stops_not_available);
			} else {
				int stops = ConnectionUtils.countMatchingStops(ext, MainConfig.instance.getIntermediateStopFilter(), false, -1);
				platform_description =
						platform_description + ", " + context.getResources().getQuantityString(R.plurals.haf_stopcount_total_format, stops, stops);
			}
		}

		// Do we have space to show the current platform?
		if (showPlatform) {
			// The first section shows its departure platform, and any other section shows its
			// arrival platform.
			String platform_label = platformWithType(context,
					firstSection ? section.getDepartureStop().getDeparturePlatform() : section.getArrivalStop().getArrivalPlatform(),
					R.string.haf_platform_format);

			// Check if text was created and append to duration information
			if (platform_label != null)
				platform_description = platform_description + ", " + platform_label;
		}

		return platform_description;
	}

	/**
	 * The note of a station board row: the names of the journey's attributes, comma separated,
	 * or null when it has none.
	 */
	public static CharSequence formatNote(Context context, app.api.TimedJourney journey, boolean departure) {
		StringBuilder note = new StringBuilder();
		de.talnolor.data.JourneyPropertyList<app.api.Attribute> attributes = journey.getAttributes();
		for (int i = 0; attributes != null && i < attributes.size(); i++) {
			String name = attributes.get(i).getItem().getName();
			if (!TextUtils.isEmpty(name)) {
				note.append(note.length() > 0 ? ", " : "").append(name);
			}
		}
		return note.length() > 0 ? note.toString() : null;
	}
}
