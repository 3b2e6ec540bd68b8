/*
 * Holds one course entry, taking the element's text as the course name.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Text;

public class XmlElementDiveProDataGroupCourse {
	@Text(required = false) public String text;
}
