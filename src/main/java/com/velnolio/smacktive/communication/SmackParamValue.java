/*
 * Holds one name/value pair for a request parameter, with both halves typed as Object, plus shared
 * parameter names as String constants. Ordering and equality look only at the name: compareTo
 * sorts by name as Strings, and equals treats two pairs with the same name as equal whatever their
 * values.
 */
package com.velnolio.smacktive.communication;

import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * <p/>
 * This class represents the name/value object for GET or POST request.
 * <p/>
 * This class also has some static Strings that represent different kind of parameters to facilitate
 * requests.
 * <p/>
 */
public class SmackParamValue implements Comparable<SmackParamValue> {

	/**
	 * Keys that the request setters pass as names, e.g. setID in AlertDeleteRequest uses ID, the
	 * key "id".
	 */
	public static String EMAIL                      = "email";
	public static String FIRST_NAME                 = "first_name";
	public static String LAST_NAME                  = "last_name";
	public static String BIRTHDATE                  = "birthdate";
	public static String GENDER                     = "gender";
	public static String FB_ID                      = "fb_id";
	public static String FB_TOKEN                   = "fb_token";
	public static String FB_USERNAME                = "fb_username";
	public static String DEVICE                     = "device";
	public static String DEVICE_TOKEN               = "device_token";
	public static String UDID                       = "udid";
	public static String LATITUDE                   = "latitude";
	public static String LONGITUDE                  = "longitude";
	public static String HASH                       = "hash";
	public static String SES_EMAIL                  = "ses_email";
	public static String SES_TOKEN                  = "ses_token";
	public static String SES_LATITUDE               = "ses_latitude";
	public static String SES_LONGITUDE              = "ses_longitude";
	public static String MILES                      = "miles";
	public static String QUERY                      = "query";
	public static String AGE_FROM                   = "age_from";
	public static String AGE_TO                     = "age_to";
	public static String STATUS                     = "status";
	public static String PAGE                       = "page";
	public static String SIZE                       = "size";
	public static String FROM                       = "from";
	public static String TO                         = "to";
	public static String TIMEZONE                   = "timezone";
	public static String SES_TIMEZONE               = "ses_timezone";
	public static String TEXT                       = "text";
	public static String ID                         = "id";
	public static String MESSAGE                    = "message";
	public static String DATE                       = "date";
	public static String PASSWORD                   = "password";
	public static String REPEAT_PASSWORD            = "repeat_password";
	public static String WHY                        = "why";
	public static String ACTIVITIES_DAY             = "activitiesDay";
	public static String ACTIVITIES_NIGHT           = "activitiesNight";
	public static String ACTIVITIES_NOTIFICATIONS   = "activitiesNotifications";
	public static String VERIFIED                   = "verified";

	private Object name;
	private Object value;

	public SmackParamValue(Object name, Object value) {
		this.name = name;
		this.value = value;
	}

	public void setName(Object name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Orders pairs alphabetically by name through String.compareTo, e.g. "email" sorts before
	 * "id"; if either name is null the two pairs compare as equal and 0 is returned.
	 */
	@Override
	public int compareTo(SmackParamValue smackParamValue) {
		if (this.getName() != null && smackParamValue.getName() != null) {
			// Names must be Strings here; any other non-null name type throws ClassCastException.
			return ((String)this.getName()).compareTo((String) smackParamValue.getName());
		}

		return 0;
	}

	/**
	 * Compares names only, so two pairs keyed "id" with different values are equal; obj must be a
	 * non-null SmackParamValue, since the cast throws ClassCastException for other types and a
	 * null obj throws NullPointerException on getName.
	 */
	@Override
	public boolean equals(Object obj) {
		// EqualsBuilder.append compares the two names with equals, treating two null names as
		// equal and one null name as unequal.
		EqualsBuilder builder = new EqualsBuilder().append(this.getName(), ((SmackParamValue)obj).getName());

		return builder.isEquals();
	}
}
