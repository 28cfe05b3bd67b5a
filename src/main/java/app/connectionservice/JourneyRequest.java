/*
 * Holds the parameters of a trip search: target, via and anti-via slots, filters, reconstruction
 * key and flags, on top of the start, time and options kept by RequestParams. A request turns into
 * "key=value" lines in serializeWithFlags and is rebuilt from the parsed map in the Map
 * constructor, which reads the same keys. Copying and reconstruction reuse that round trip, and
 * flag bits can leave groups of fields out of the copy. parseLegacyOptions maps older option keys
 * onto the current option names.
 */
package app.connectionservice;

import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.Location;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.proguard.Keep;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.api.Connection;
import app.api.DateTime;
import app.api.StationId;
import app.config.AppSettings;
import app.journey.ErrorMessages;
import app.request.RequestParams;

public class JourneyRequest extends RequestParams {

	public final static int MAX_VIA_COUNT = AppSettings.instance.getAdditionalProductBits();

	public String label;
	public int mode;

	public String requestVariant;
	public boolean sotRequest;
	/** Set on the copy of a request that a push subscription is made from (PushAboFactory). */
	public boolean subscriptionRequest;
	public String checksum;

	public int period = 0;
	public boolean nonStop = false;
	public int startIndex = -1;
	public int endIndex = -1;

	public Location target;

	public Location[] viaLocations;
	public int[] viaDurations;
	public Location[] antiViaLocations;

	// options
	public List<String> definedFilters = new ArrayList<>();

	/**
	 * vnparameter: used to reconstruct a journey
	 */
	public String vnParameter;
	/**
	 * bvnnachfahrplan flag, true by default
	 */
	public boolean useBvnNachfahrplan = true;

	public boolean allowPartialRefresh = false;
	/** Whether earlier results may answer the request; a trip planned from an event is asked fresh. */
	public boolean useCache = true;

	public boolean journeyFilterLinesInclude = true;
	public String[] journeyFilterLines;

	public Boolean optionalFlag = null;

	public Boolean defaultFlag = Boolean.TRUE;
	public List<StationId> pushJourneyFilters = null;

	public int requestCount = 1;

	// Read by the trip search builders (app/request3) and the options screen.
	/** Public transport search mode: 0 none, 1 first, 2 last connection. */
	public int ptSearchMode;
	/** Pass lists / polylines of the connections wanted; null means the configured default. */
	public Boolean passlist;
	public Boolean polyline;
	/** Unsharp search whatever the options say. */
	public boolean forceUnsharp;
	/** 2: a push request (e.g. of an interval subscription, see IntervalPushAbo), searched with its
	 * stored journey filters (pushJourneyFilters). */
	public int pageSize;
	/** Vias of the active profile, set on the options screen. */
	public Location[] profileVias = new Location[MAX_VIA_COUNT];

	/**
	 * Reconstructs journey request from previously recorded reconstruction parameter.
	 *
	 * @param search previous request
	 * @param conPtr connection pointer from where to retrieve the reconstruction key
	 * @return new reconstructed journey request
	 */
	public static JourneyRequest reconstruct(JourneyRequest search, Connection conPtr) {
		// Copies the previous request by serializing and deserializing it, so changes below leave
		// the caller's request untouched.
		JourneyRequest request = RequestParams.deserialize(JourneyRequest.class, search.serialize());
		request.sotRequest = true;
		// The network search flag is false only when the previous request was itself a
		// reconstruction and the connection id is not "MASTERCON-0"; in every other case it is
		// true.
		boolean networkSearch = search.sotRequest ? "MASTERCON-0".equals(conPtr.getId()) : true;
		String vnParameter = conPtr.getReconstructionKey();

		request.useBvnNachfahrplan = networkSearch;
		request.vnParameter = vnParameter;

		return request;
	}

	/**
	 * Reconstructs journey request from previously recorded reconstruction parameter.
	 *
	 * @param vnParameter reconstruction key
	 * @return new reconstructed journey request
	 */
	public static JourneyRequest reconstructFromKey(String vnParameter) {
		// The key is split into parts on the separator built from char code 167, and each part
		// into fields on "$"; the first part whose fourth field is at least 12 characters gives
		// the start time.
		String[] parts = ErrorMessages.split(vnParameter, Character.toString((char) 167));
		DateTime dateTime = null;

		for (String part : parts) {
			DateTime partTime = new DateTime();
			String[] paramparts = ErrorMessages.split(part, "$");

			if (paramparts.length < 4) {
				continue; // not the right part
			}

			if (TextUtils.isEmpty(paramparts[3]) || paramparts[3].length() < 12) {
				continue; // not the right part
			}

			String depTime = paramparts[3];
			try {
				// Characters 0-3 give the year, 4-5 the month, 6-7 the day, 8-9 the hour and 10-11
				// the minute; any characters after the twelfth are ignored.
				int year = Integer.parseInt(depTime.substring(0, 4));
				int month = Integer.parseInt(depTime.substring(4, 6));
				int day = Integer.parseInt(depTime.substring(6, 8));
				int hours = Integer.parseInt(depTime.substring(8, 10));
				int minutes = Integer.parseInt(depTime.substring(10, 12));
				partTime.setField(Calendar.YEAR, year);
				// Calendar months count from zero, so the parsed month is lowered by one, for
				// example "07" becomes 6.
				partTime.setField(Calendar.MONTH, month - 1);
				partTime.setField(Calendar.DAY_OF_MONTH, day);
				partTime.setField(Calendar.HOUR_OF_DAY, hours);
				partTime.setField(Calendar.MINUTE, minutes);
			} catch (NumberFormatException e) {
				// Fields set before the failing parse stay set and the rest keep the new
				// DateTime's values; that time is still used and the loop still stops.
				Log.e("Recon", "Unable to reconstruct starttime. Invalid timestamp: " + depTime, e);
			}
			dateTime = partTime;
			break;
		}

		// If no part qualified, dateTime is still null here and the request is built with a null
		// time and no start or target.
		JourneyRequest request = new JourneyRequest(null, null, dateTime, true);
		request.useBvnNachfahrplan = true;
		request.vnParameter = vnParameter;

		return request;
	}

	/**
	 * True unless every bit of test is set in flags: with test 512, flags 0x200 gives false, while
	 * flags 0x100 gives true.
	 */
	public final boolean missingFlags(int flags, int test) {
		return (flags & test) != test;
	}

	/**
	 * @see JourneyRequest#JourneyRequest(Location, Location, Location[], DateTime)
	 */
	public JourneyRequest(Location start, Location target, DateTime time) {
		// Defaults to a forward search.
		this(start, target, time, true);
	}

	/**
	 * @see JourneyRequest#JourneyRequest(Location, Location, Location[], DateTime)
	 */
	public JourneyRequest(Location start, Location target, DateTime time,
			boolean isForward) {
		// The anti-via array is sized by the train search product bits, the same size the Map
		// constructor uses.
		this(start, target, time, isForward, MAX_VIA_COUNT,
				AppSettings.instance.getTrainSearchProductBits());
	}

	/**
	 * @param start             Initial starting point
	 * @param target            Initial target point
	 * @param time              Initial request time
	 * @param maxViaPoints      Maximum number of via points
	 * @param maxAntiViaPoints  Maximum number of anti via points
	 * @param isForward         search direction flag passed to the base request
	 */
	public JourneyRequest(Location start, Location target, DateTime time,
			boolean isForward, int maxViaPoints, int maxAntiViaPoints) {
		super(start, time, isForward);
		this.target = target;
		// Every via slot gets a duration slot at the same index; the two arrays are read and
		// written by index together.
		viaLocations = new Location[maxViaPoints];
		viaDurations = new int[maxViaPoints];
		antiViaLocations = new Location[maxAntiViaPoints];
	}

	/**
	 * @param start    Initial starting point
	 * @param target   Initial target point
	 * @param viaUsers Initial array of intermediate stops
	 * @param time     Initial request time
	 * @see JourneyRequest#JourneyRequest(Location, Location, DateTime)
	 */
	public JourneyRequest(Location start, Location target, Location[] viaUsers,
			DateTime time) {
		this(start, target, time, true);
		// The given array replaces the via array itself, so its length sets the via slot count
		// while viaDurations keeps MAX_VIA_COUNT slots.
		viaLocations = viaUsers;
	}

	public JourneyRequest(JourneyRequest request) {
		this(request, 0);
	}

	public JourneyRequest(JourneyRequest request, int flags) {
		// Copies by serializing with the given flags and parsing the result back, so fields that
		// the flags leave out take their defaults in the copy.
		this(ErrorMessages.toMap(request.serializeWithFlags(flags)));
	}

	@Keep
	public JourneyRequest(Map<String, String> parts) {
		// Base fields are read first; the via and anti-via arrays are then sized here because this
		// path never passes through the location constructors.
		super.fromMap(parts);
		viaLocations = new Location[MAX_VIA_COUNT];
		viaDurations = new int[MAX_VIA_COUNT];
		antiViaLocations = new Location[AppSettings.instance.getTrainSearchProductBits()];

		// A target is only rebuilt when its name is present and not empty; otherwise target stays
		// null.
		if (parts.get("targetLocationName") != null
				&& !"".equals(parts.get("targetLocationName"))) {
			target = Location.createLocation(parts.get("targetLocationName"),
					parts.get("targetLocation"));
		}

		// single unnumbered via location
		if (parts.get("viaLocation") != null) {
			// A single unnumbered via fills slot 0 and the numbered via and duration keys are then
			// not read at all.
			viaLocations[0] = Location.createLocation(parts.get("viaLocationName"),
					parts.get("viaLocation"));
		} else {
			for (int via = 0; via < viaLocations.length; via++) {
				// A numbered via needs its location key, and its name must not be the empty
				// string; a missing name still passes this check.
				if (parts.containsKey("viaLocation." + via)
						&& !"".equals(parts
						.get("viaLocationName." + via))) {

					viaLocations[via] = Location.createLocation(
							parts.get("viaLocationName." + via),
							parts.get("viaLocation." + via));
				}

				if (parts.containsKey("viaDuration." + via)) {
					// Integer.valueOf throws NumberFormatException on a non-numeric duration.
					viaDurations[via] = Integer.valueOf(parts.get("viaDuration."+via));
				}
			}
		}

		for (int anti = 0; anti < antiViaLocations.length; anti++) {
			if (parts.containsKey("antiViaLocation." + anti)
					&& !"".equals(parts
					.get("antiViaLocationName." + anti))) {

				antiViaLocations[anti] = Location
						.createLocation(
								parts.get("antiViaLocationName." + anti),
								parts.get("antiViaLocation." + anti));
			}
		}

		// Filters are read as long as the indices stay consecutive from 0; a gap ends the list, so
		// with definedFilter.0 and definedFilter.2 only the first is read.
		for (int i = 0; parts.containsKey("definedFilter." + i); i++) {
			definedFilters.add(parts.get("definedFilter." + i));
		}

		requestVariant = parts.get("requestVariant");
		// A "DEFAULT" variant is dropped for maps written below version 3.
		if (requestVariant != null && "DEFAULT".equals(requestVariant)
				&& getVersion(parts) < 3) {
			requestVariant = null;
		}

		// Only the value 1 marks a reconstruction; 0 or a missing key leave the default false.
		if (parts.get("sotrequest") != null && Integer.parseInt(parts.get("sotrequest")) == 1) {
			sotRequest = true;
		}

		if (parts.get("checksum") != null) {
			checksum = parts.get("checksum");
		}

		// A negative period is ignored and the default 0 kept.
		if (parts.get("period") != null && Integer.parseInt(parts.get("period")) >= 0) {
			period = Integer.parseInt(parts.get("period"));
		}

		vnParameter = parts.get("vnparameter");

		// Only an explicit 0 turns the flag off; any other number keeps the default true.
		if (parts.get("bvnnachfahrplan") != null
				&& Integer.parseInt(parts.get("bvnnachfahrplan")) == 0) {
			useBvnNachfahrplan = false;
		}

		if (parts.get("allowPartialRefresh") != null) {
			allowPartialRefresh = "1".equals(parts.get("allowPartialRefresh"));
		}

		if (parts.get("journeyFilterLinesInclude") != null) {
			journeyFilterLinesInclude = "1".equals(parts.get("journeyFilterLinesInclude"));
		}

		if (parts.get("journeyFilterLines") != null) {
			journeyFilterLines = ErrorMessages.split(parts.get("journeyFilterLines"), ",");
		}

		if (parts.get("pushJourneyFilters") != null) {
			pushJourneyFilters = new ArrayList<>();
			for (String filter : ErrorMessages.split(parts.get("pushJourneyFilters"), ",")) {
				// Each comma-separated entry is parsed back into a StationId, the reverse of the
				// toString join in serializeWithFlags.
				pushJourneyFilters.add(StationId.parse(filter));
			}
		}
	}

	@Override
	public String serializeWithFlags(int flags) {
		StringBuilder sb = new StringBuilder(2048);

		// Flag bits leave out parts of the output: 0x100 the target, 0x10 the vias and anti-vias,
		// 512 the whole block after them, and inside that block 0x40 the variant, 4096 the
		// reconstruction flag, 2048 the period and push filters, and 8 the reconstruction key and
		// its flag; 0x80 writes every location with getLocationAsString(true).
		sb.append("type=").append(0).append("\n");

		// The base request's lines follow the type line; each line is "key=value" ending in a
		// newline, as the Map constructor expects after parsing.
		sb.append(super.serializeWithFlags(flags));
		if ((flags & 0x100) == 0 && target != null) {
			sb.append("targetLocationName=").append(target.getName())
					.append("\n");

			if ((flags & 0x80) == 0) {
				sb.append("targetLocation=").append(target.getLocationAsString())
						.append("\n");
			} else {
				sb.append("targetLocation=").append(
						target.getLocationAsString(true)).append("\n");
			}
		}

		if ((flags & 0x10) == 0) {

			for (int viaPoint = 0; viaPoint < viaLocations.length; viaPoint++) {
				if (viaLocations != null && viaLocations[viaPoint] != null) {
					sb.append("viaLocationName.").append(viaPoint).append("=")
							.append(viaLocations[viaPoint].getName())
							.append("\n");

					if ((flags & 0x80) == 0) {
						sb.append("viaLocation.").append(viaPoint).append("=")
								.append(viaLocations[viaPoint].getLocationAsString())
								.append("\n");
					} else {
						sb.append("viaLocation.").append(viaPoint).append("=")
								.append(viaLocations[viaPoint]
												.getLocationAsString(true))
								.append("\n");
					}

					// The duration is written for each written via, including 0, under the via's
					// own index, so the indices survive the round trip even with gaps.
					sb.append("viaDuration.").append(viaPoint).append("=")
							.append(viaDurations[viaPoint])
							.append("\n");
				}
			}

			for (int antiViaPoint = 0; antiViaPoint < antiViaLocations.length; antiViaPoint++) {
				if (antiViaLocations != null && antiViaLocations[antiViaPoint] != null) {
					sb.append("antiViaLocationName.").append(antiViaPoint)
							.append("=")
							.append(antiViaLocations[antiViaPoint].getName())
							.append("\n");

					if ((flags & 0x80) == 0) {
						sb.append("antiViaLocation.").append(antiViaPoint)
								.append("=")
								.append(antiViaLocations[antiViaPoint]
												.getLocationAsString())
								.append("\n");
					} else {
						sb.append("antiViaLocation.")
								.append(antiViaPoint)
								.append("=")
								.append(antiViaLocations[antiViaPoint]
												.getLocationAsString(true))
								.append("\n");
					}
				}
			}
		}

		// Empty filters are skipped, but the index still counts up, so a null in the middle leaves
		// a gap that ends reading of the list in the Map constructor.
		if (missingFlags(flags, 512)) {
			for (int defFilt = 0; defFilt < definedFilters.size(); defFilt++) {
				if (definedFilters.get(defFilt) != null) {
					sb.append("definedFilter.").append(defFilt).append("=")
							.append(definedFilters.get(defFilt))
							.append("\n");
				}
			}

			if ((flags & 0x40) == 0) {
				if (requestVariant != null && !requestVariant.equals("")) {
					sb.append("requestVariant=")
							.append(requestVariant)
							.append("\n");
				}
			}

			if (missingFlags(flags, 4096)) {
				sb.append("sotrequest=").append(sotRequest ? "1" : "0").append("\n");
			}

			// The checksum is written whenever it is set; no flag leaves it out.
			if (checksum != null) {
				sb.append("checksum=").append(checksum).append("\n");
			}

			if (missingFlags(flags, 2048)) {
				sb.append("period=").append(period).append("\n");
			}

			if ((flags & 8) == 0) {
				if (vnParameter != null) {
					sb.append("vnparameter=").append(vnParameter).append("\n");
				}

				sb.append("bvnnachfahrplan=").append(useBvnNachfahrplan ? "1" : "0").append("\n");
			}

			// These two flags are always written inside this block, so a copy carries them even
			// when false.
			sb.append("allowPartialRefresh=").append(allowPartialRefresh ? "1" : "0").append("\n");
			sb.append("journeyFilterLinesInclude=").append(journeyFilterLinesInclude ? "1" : "0").append("\n");

			if (journeyFilterLines != null) {
				sb.append("journeyFilterLines=").append(ErrorMessages.join(journeyFilterLines, ",")).append("\n");
			}

			// Push filters are written only when present, not empty and the 2048 bit is clear.
			if (missingFlags(flags, 2048) && pushJourneyFilters != null && pushJourneyFilters.size() > 0) {
				String[] iids = new String[pushJourneyFilters.size()];
				for (int i = 0; i < pushJourneyFilters.size(); i++) {
					iids[i] = pushJourneyFilters.get(i).toString();
				}
				sb.append("pushJourneyFilters=").append(ErrorMessages.join(iids, ","))
						.append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Sets target, via and anti via locations as well.
	 *
	 * @see app.request.RequestParams#setStartLocations(Map)
	 */
	@Override
	public void setStartLocations(Map<String, Location> linkedHashMap) {
		// Only keys present in the map overwrite a slot; absent keys leave the current target, via
		// or anti-via in place. The keys match those built by getStartLocations.
		super.setStartLocations(linkedHashMap);

		if (linkedHashMap.containsKey("target")) {
			target = linkedHashMap.get("target");
		}

		for (int vioPoint = 0; vioPoint < viaLocations.length; vioPoint++) {
			if (linkedHashMap.containsKey("via." + vioPoint)) {
				Location viaLocation = linkedHashMap.get("via." + vioPoint);
				viaLocations[vioPoint] = viaLocation;
			}
		}

		for (int antiVioPoint = 0; antiVioPoint < antiViaLocations.length; antiVioPoint++) {
			if (linkedHashMap.containsKey("antiVia." + antiVioPoint)) {
				Location antiViaLocation = linkedHashMap.get("antiVia."
						+ antiVioPoint);
				antiViaLocations[antiVioPoint] = antiViaLocation;
			}
		}
	}

	/**
	 * Returns the position of the current "baim" value in the option's list of values, or -1 when
	 * the option is not defined or has no value.
	 */
	public int getBaimOrdinal() {
		EnumerableRequestOption baim = (EnumerableRequestOption) getOptionMap().get("baim");
		String baimValue = (String) getOptionValue("baim", true);

		if (baim != null && baimValue != null) {
			return baim.getValueOrdinal(baimValue);
		} else {
			return -1;
		}
	}

	/**
	 * Clears gaps between via locations.
	 */
	public void compactViaLocations() {
		// Moves a via down into an empty slot before it, carrying its duration, then restarts from
		// the end, since setting the index to the length and then decrementing starts the next
		// pass at the last slot. With [A, null, B] the B moves to slot 1, giving [A, B, null], and
		// the rescan finds nothing more.
		for (int viaLoc = viaLocations.length - 1; viaLoc > 0; viaLoc--) {
			if (viaLocations[viaLoc] != null && viaLocations[viaLoc - 1] == null) {
				viaLocations[viaLoc - 1] = viaLocations[viaLoc];
				viaLocations[viaLoc] = null;
				viaDurations[viaLoc - 1] = viaDurations[viaLoc];
				viaDurations[viaLoc] = 0;
				viaLoc = viaLocations.length;
			}
		}
		// The same compaction runs for anti-vias, which carry no durations.
		for (int antiViaLoc = antiViaLocations.length - 1; antiViaLoc > 0; antiViaLoc--) {
			if (antiViaLocations[antiViaLoc] != null
					&& antiViaLocations[antiViaLoc - 1] == null) {
				antiViaLocations[antiViaLoc - 1] = antiViaLocations[antiViaLoc];
				antiViaLocations[antiViaLoc] = null;
				antiViaLoc = antiViaLocations.length;
			}
		}
	}

	/**
	 * Removes all via points.
	 */
	public void clearViaLocations() {
		// Durations are reset together with locations, so no duration is left behind in an empty
		// slot.
		for (int i = 0; i < viaLocations.length; i++) {
			viaLocations[i] = null;
			viaDurations[i] = 0;
		}
	}

	/**
	 * Sets value for an option by its ordinal.
	 *
	 * @param key     Option ID
	 * @param ordinal Ordinal
	 */
	public final void setOptionByIndex(String key, int ordinal) {
		// Options that are not defined in the option map are ignored; a defined one must be an
		// enumerable option or the cast fails.
		if (getOptionMap().get(key) == null) {
			return;
		}
		Object[] values = ((EnumerableRequestOption) getOptionMap().get(key))
				.getValues();
		// An ordinal out of range, such as -1, removes the option so its default applies instead
		// of a stale value.
		if (ordinal >= 0 && ordinal < values.length) {
			putOption(key, values[ordinal]);
		} else {
			options.remove(key);
		}
	}

	/**
	 * Sets list of via locations.
	 *
	 * @param newLocations New list of user defined locations in required order.
	 *                     This can be smaller than via locations array
	 */
	public void setViaLocations(Location[] newLocations) {
		// Slots from the new array's length up to MAX_VIA_COUNT are cleared; durations are left as
		// they are, so they stay tied to slot indices rather than to the moved locations.
		for (int i = 0; i < MAX_VIA_COUNT; i++) {
			if (i < newLocations.length) {
				viaLocations[i] = newLocations[i];
			} else {
				viaLocations[i] = null;
			}
		}
	}

	@Override
	public void parseLegacyOptions(Map<String, String> parts) {
		super.parseLegacyOptions(parts);

		// Each older key is mapped onto the current option name; most numeric values are only
		// taken when positive or non-negative, and a non-numeric value throws
		// NumberFormatException.
		if (parts.get("minchangetime") != null
				&& Integer.parseInt(parts.get("minchangetime")) > 0) {
			putOption("minChangeTime",
					Integer.parseInt(parts.get("minchangetime")));
		}

		if (parts.get("supplchangetime") != null
				&& Integer.parseInt(parts.get("supplchangetime")) > 0) {
			putOption("additionalChangeTime",
					Integer.parseInt(parts.get("supplchangetime")));
		}

		if (parts.get("changespeed") != null
				&& Integer.parseInt(parts.get("changespeed")) > 0) {
			putOption("changeSpeed",
					Integer.parseInt(parts.get("changespeed")));
		}

		if (parts.get("directconnection") != null) {
			putOption("directConnection",
					Integer.parseInt(parts.get("directconnection")) == 1);
		}

		if (parts.get("maxchangecount") != null
				&& Integer.parseInt(parts.get("maxchangecount")) >= 0) {
			putOption("maxChangeCount",
					Integer.parseInt(parts.get("maxchangecount")));
		}

		if (parts.get("cheapconnection") != null) {
			putOption("lowCost",
					Integer.parseInt(parts.get("cheapconnection")) == 1);
		}

		if (parts.get("unsharpsearch") != null) {
			putOption("unsharpSearch",
					Integer.parseInt(parts.get("unsharpsearch")) == 1);
		}

		if (parts.get("carMode") != null) {
			setOptionByIndex("carMode",
					Integer.parseInt(parts.get("carMode")));
		}

		if (parts.get("carMaxCarPath") != null) {
			putOption("carMaxPath",
					Integer.parseInt(parts.get("carMaxCarPath")));
		}

		if (parts.get("carSpeed") != null) {
			setOptionByIndex("carSpeed",
					Integer.parseInt(parts.get("carSpeed")));
		}

		if (parts.get("carUseMotorway") != null) {
			// The older key said whether to use motorways, the option says whether to avoid them,
			// so the value is inverted: "1" gives false.
			putOption("carAvoidMotorways",
					!"1".equals(parts.get("carUseMotorway")));
		}

		if (parts.get("disableElevator") != null) {
			putOption("disableElevator",
					"1".equals(parts.get("disableElevator")));
		}

		if (parts.get("disableEscalator") != null) {
			putOption("disableEscalator",
					"1".equals(parts.get("disableEscalator")));
		}

		if (parts.get("disableStairs") != null) {
			putOption("disableStairs",
					"1".equals(parts.get("disableStairs")));
		}

		if (parts.get("maxfootpath") != null
				&& Integer.parseInt(parts.get("maxfootpath")) >= 0) {
			// One older limit sets both the single and the continuous walking limit.
			putOption("walkMaxPath",
					Integer.parseInt(parts.get("maxfootpath")));
			putOption("walkMaxPathContinuous",
					Integer.parseInt(parts.get("maxfootpath")));
		}

		if (parts.get("speed") != null
				&& Integer.parseInt(parts.get("speed")) >= 0) {
			int oldSpeed = Integer.parseInt(parts.get("speed"));
			int newSpeed = -1;
			// Only 80 and 115 have an ordinal, 2 and 0 respectively; any other speed leaves -1,
			// which removes the walk speed option.
			switch (oldSpeed) {
				case 80:
					newSpeed = 2;
					break;
				case 115:
					newSpeed = 0;
					break;
			}
			setOptionByIndex("walkSpeed", newSpeed);
		}

		if (parts.get("bikeSpeed") != null) {
			setOptionByIndex("bicycleSpeed",
					Integer.parseInt(parts.get("bikeSpeed")));
		}

		if (parts.get("maxbicyclepath") != null
				&& Integer.parseInt(parts.get("maxbicyclepath")) >= 0) {
			putOption("bicycleMaxPath",
					Integer.parseInt(parts.get("maxbicyclepath")));
			putOption("bicycleMaxPathContinuous",
					Integer.parseInt(parts.get("maxbicyclepath")));
		}

		if (parts.get("bikeUseInfrastructure") != null) {
			putOption("bicycleUseInfrastructure",
					"1".equals(parts.get("bikeUseInfrastructure")));
		}

		if (parts.get("bikeDisableInclines") != null) {
			putOption("bicycleDisableInclines",
					"1".equals(parts.get("bikeDisableInclines")));
		}

		if (parts.get("indoor") != null) {
			putOption("indoor",
					"1".equals(parts.get("indoor")));
		}

		if (parts.get("ivConnectionOptions") != null) {
			// Entries are separated by "$$" and each is "name:value"; Boolean.valueOf gives true
			// only for "true" in any case, so any other value sets false, and entries without a
			// colon are skipped.
			String[] rawOptions = parts.get("ivConnectionOptions").split("\\$\\$");
			for (String rawOption : rawOptions) {
				String[] def = rawOption.split(":");

				if (def.length > 1) {
					putOption(def[0], Boolean.valueOf(def[1]));
				}
			}
		}

		String[] BAIM_META_FILTERS = AppSettings.instance.getStringArray("BAIM_META_FILTERS", "");

		if (parts.containsKey("bfrView") && Integer.parseInt(parts.get("bfrView")) == 1) {
			// With bfrView set, index 1 is the default filter; a search mode above 0 and inside
			// the array replaces it, so bfrSearchMode 0 keeps index 1.
			putOption("baim", BAIM_META_FILTERS[1]);

			if (parts.containsKey("bfrSearchMode")) {
				int val = Integer.parseInt(parts.get("bfrSearchMode"));
				if (val > 0 && val < BAIM_META_FILTERS.length) {
					putOption("baim", BAIM_META_FILTERS[val]);
				}
			}
		} else if (parts.containsKey("bfrSearchMode")) {
			int val = Integer.parseInt(parts.get("bfrSearchMode"));
			// Without bfrView, a search mode of 0 is accepted too, so bfrSearchMode 0 selects
			// index 0.
			if (val >= 0 && val < BAIM_META_FILTERS.length) {
				putOption("baim", BAIM_META_FILTERS[val]);
			}
		}
	}

	@Override
	public RequestOptionMap getOptionMap() {
		return AppSettings.instance.getConnectionOptions();
	}

	@Override
	public int getProductType() {
		return AppSettings.instance.connectionProductBits;
	}

	@Override
	public Map<String, Location> getStartLocations() {
		// Adds the target and each filled via or anti-via under "target", "via.i" and "antiVia.i",
		// the keys setStartLocations reads back.
		Map<String, Location> cmap = super.getStartLocations();
		if (target != null) {
			cmap.put("target", target);
		}

		for (int i = 0; i < viaLocations.length; i++) {
			if (viaLocations[i] != null) {
				cmap.put("via." + i, viaLocations[i]);
			}
		}

		for (int i = 0; i < antiViaLocations.length; i++) {
			if (antiViaLocations[i] != null) {
				cmap.put("antiVia." + i, antiViaLocations[i]);
			}
		}

		return cmap;
	}

	@Override
	public boolean isPlainSearch() {
		// Any change-time value, direct or low-cost option, a via in either of the first two
		// slots, an anti-via in the first slot, a reconstruction, or a non-plain base request
		// makes the search not plain.
		if (getOptionValue("minChangeTime", false) != null) {
			return false;
		} else if (getBooleanOption("directConnection")) {
			return false;
		} else if (getBooleanOption("lowCost")) {
			return false;
		} else if ((viaLocations.length > 0 && viaLocations[0] != null)
				|| (viaLocations.length > 1 && viaLocations[1] != null)) {
			return false;
		} else if (antiViaLocations.length > 0 && antiViaLocations[0] != null) {
			return false;
		} else if (sotRequest || !super.isPlainSearch()) {
			return false;
		}

		return true;
	}

}
