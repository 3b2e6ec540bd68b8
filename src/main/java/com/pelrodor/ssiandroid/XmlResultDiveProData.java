/*
 * Reads a dive professional data response into string fields plus divepro_rules, a list of groups
 * that each hold a name and its courses. Every element is optional, so an absent one stays null.
 * Authentication arrives as the text true or false, not as a boolean.
 */
package com.pelrodor.ssiandroid;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class XmlResultDiveProData {
	/**
	 * Callers must compare this as text, since it holds the strings true or false.
	 */
	@Element(name="authenticated",				required = false) public String authenticated;				// true or false
	@Element(name="authenticated_message",		required = false) public String authenticated_message;
	@Element(name="divepro_image_url",			required = false) public String divepro_image_url;
	@Element(name="divepro_firstname",			required = false) public String divepro_firstname;
	@Element(name="divepro_lastname",			required = false) public String divepro_lastname;
	@Element(name="divepro_street",				required = false) public String divepro_street;
	@Element(name="divepro_street_2",			required = false) public String divepro_street_2;
	@Element(name="divepro_zip",				required = false) public String divepro_zip;
	@Element(name="divepro_city",				required = false) public String divepro_city;
	@Element(name="divepro_state",				required = false) public String divepro_state;
	@Element(name="divepro_country",			required = false) public String divepro_country;			// PT
	@Element(name="divepro_expiration_date",	required = false) public String divepro_expiration_date;	// 2012-06-29 
	@Element(name="divepro_level",				required = false) public String divepro_level;
	@Element(name="divepro_active_status",		required = false) public String divepro_active_status;		// Passive Active Retired Technical
	@Element(name="divepro_active_teaching",	required = false) public String divepro_active_teaching;	// Non Dive Instructor
	@Element(name="divepro_active_resaon",		required = false) public String divepro_active_resaon;		// inactive_exam_passed_inactive_exam_expired
	@Element(name="token",						required = false) public String token;
	@Element(name="error_message",				required = false) public String error_message;
	/**
	 * Each entry is read as XmlElementDiveProDataGroup; the list stays null when divepro_rules is
	 * absent.
	 */
	@ElementList(name = "divepro_rules",required = false) public List<XmlElementDiveProDataGroup> divepro_rules;
}
