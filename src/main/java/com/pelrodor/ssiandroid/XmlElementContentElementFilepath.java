/*
 * Holds one file entry: its text content and its time attribute, both optional and null when
 * absent.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

@Element(name = "file", required = false)
public class XmlElementContentElementFilepath {
	@Text(required = false) 												public String text;
	@Attribute(name = "time", required = false) 							public String time;
}
