/*
 * Maps a user profile reply. With no name given, each field reads the element spelled exactly like
 * the field. Every element is optional and unknown ones are skipped, so a reply carrying only an
 * error message still parses and leaves all other fields null.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class XmlResultUserData {

    @Element(required=false)
    public String authenticated_message;

    @Element(required=false)
    public String error_message;

    @Element(required=false)
    public String user_language;

    /**
     * Like every field here this is raw text; no date or number conversion happens, so values such
     * as user_birthday or user_no_dives must be parsed by the caller.
     */
    @Element(required=false)
    public String user_diving_since;

    @Element(required=false)
    public String user_country;

    @Element(required=false)
    public String user_leader_nr;

    @Element(required=false)
    public String user_anb;

    @Element(required=false)
    public String user_status;

    @Element(required=false)
    public String user_facility_id;

    @Element(required=false)
    public String user_forename;

    @Element(required=false)
    public String user_middlename;

    @Element(required=false)
    public String user_lastname;

    @Element(required=false)
    public String user_email;

    @Element(required=false)
    public String user_street;

    @Element(required=false)
    public String user_street_2;

    @Element(required=false)
    public String user_city;

    @Element(required=false)
    public String user_state;

    @Element(required=false)
    public String user_zip;

    @Element(required=false)
    public String user_mobile_prefix;

    @Element(required=false)
    public String user_mobile_country_prefix;

    @Element(required=false)
    public String user_mobile;

    @Element(required=false)
    public String user_tel_country_prefix;

    @Element(required=false)
    public String user_tel;

    @Element(required=false)
    public String user_units;

    @Element(required=false)
    public String user_gender;

    @Element(required=false)
    public String user_birthday;

    @Element(required=false)
    public String user_size;

    @Element(required=false)
    public String user_no_dives;

    /**
     * Kept as the received string rather than a boolean, so callers compare the text themselves.
     */
    @Element(required=false)
    public String authenticated;


}
