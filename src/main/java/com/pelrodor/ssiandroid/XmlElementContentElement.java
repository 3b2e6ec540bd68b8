/*
 * Maps one element entry of a content response, such as the sample below, onto string fields plus
 * a list of file paths. Each child is optional, so an absent one stays null. XmlResultContent
 * gathers these entries into its elements list.
 */
package com.pelrodor.ssiandroid;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "element", required = false)
public class XmlElementContentElement {
	@Element	(name = "element_title", 				required = false) 	public String 	element_title;
	@Element	(name = "file_id", 						required = false) 	public String 	file_id;
	/**
	 * Each file entry in this list is read by XmlElementContentElementFilepath as its text plus an
	 * optional time attribute. When the filepath element is absent, the list stays null, so
	 * callers must check for null before iterating.
	 */
	@ElementList(name = "filepath", 					required = false) 	public List<XmlElementContentElementFilepath> filepath;
	@Element	(name = "portal_app_element_active", 	required = false) 	public String 	portal_app_element_active;
	@Element	(name = "portal_app_element_description",required = false) 	public String 	portal_app_element_description;
	@Element	(name = "portal_app_element_name", 		required = false) 	public String 	portal_app_element_name;
	@Element	(name = "portal_app_element_orientation",required = false) 	public String 	portal_app_element_orientation;
	@Element	(name = "portal_app_element_pages", 	required = false) 	public String 	portal_app_element_pages;
	/**
	 * Sort order arrives as text, as in the sample value 2, so callers must parse it before any
	 * numeric ordering.
	 */
	@Element	(name = "portal_app_element_sort", 		required = false) 	public String 	portal_app_element_sort;
	@Element	(name = "portal_app_element_type", 		required = false) 	public String 	portal_app_element_type;
	@Element	(name = "portal_app_element_units", 	required = false) 	public String 	portal_app_element_units;
	/**
	 * A text date-time as in the sample "2012-11-26 11:27:47"; it is not parsed here.
	 */
	@Element	(name = "timestamp", 					required = false) 	public String 	timestamp;
}

/*
<element>
	<portal_app_element_portal_fk>3</portal_app_element_portal_fk>
	<element_title>Specialties</element_title>
	<portal_app_element_type>sign</portal_app_element_type>
	<portal_app_element_active>1</portal_app_element_active>
	<portal_app_element_sort>2</portal_app_element_sort>
	<file_id/>
	<portal_app_element_units>1</portal_app_element_units>
	<portal_app_element_name>Necesito Specialties</portal_app_element_name>
	<portal_app_element_pages/>
	<portal_app_element_orientation/>
	<portal_app_element_description>Necesito Specialties</portal_app_element_description>
	<timestamp>2012-11-26 11:27:47</timestamp>
</element>
*/
