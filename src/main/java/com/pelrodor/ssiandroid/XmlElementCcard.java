/*
 * Maps one ccard XML element onto public string fields through Simple XML annotations. Every child
 * element is optional, so an absent one leaves its field null. All values stay text, including
 * ids, dive counts and dates, so callers must parse them themselves.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;

@Element(name = "ccard", required = false)
public class XmlElementCcard {
	/**
	 * ccard_course_id and ccard_uid are read from separate elements, even though the sample values
	 * are both 2, so they must not be treated as one key.
	 */
	@Element(name = "ccard_course_id", 				required = false) public String ccard_course_id;			// 2
	@Element(name = "ccard_course_name", 			required = false) public String ccard_course_name;			// Open Water Open
	@Element(name = "ccard_course_short", 			required = false) public String ccard_course_short;			// OW Open
	@Element(name = "ccard_data1", 					required = false) public String ccard_data1;
	@Element(name = "ccard_data2", 					required = false) public String ccard_data2;
	@Element(name = "ccard_data3", 					required = false) public String ccard_data3;
	@Element(name = "ccard_data4", 					required = false) public String ccard_data4;
	@Element(name = "ccard_divecenter_city", 		required = false) public String ccard_divecenter_city;
	@Element(name = "ccard_divecenter_country", 	required = false) public String ccard_divecenter_country;	// AT
	@Element(name = "ccard_divecenter_name", 		required = false) public String ccard_divecenter_name;
	@Element(name = "ccard_divecenter_number", 		required = false) public String ccard_divecenter_number;
	@Element(name = "ccard_dives", 					required = false) public String ccard_dives;				// 0
	/**
	 * Both dates are kept in the year-month-day text shown in the samples, and nothing in this
	 * class checks or converts them.
	 */
	@Element(name = "ccard_expire_date", 			required = false) public String ccard_expire_date;			// 2100-01-01
	@Element(name = "ccard_image_back", 			required = false) public String ccard_image_back;
	@Element(name = "ccard_image_front", 			required = false) public String ccard_image_front;
	@Element(name = "ccard_instructor_name", 		required = false) public String ccard_instructor_name;
	@Element(name = "ccard_instructor_number", 		required = false) public String ccard_instructor_number;
	@Element(name = "ccard_issue_date", 			required = false) public String ccard_issue_date;			// 2012-06-26
	@Element(name = "ccard_uid", 					required = false) public String ccard_uid;					// 2
	// note: maybe need to check elements !
}
