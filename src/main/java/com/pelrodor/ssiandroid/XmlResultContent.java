/*
 * Reads the elements list of a content response. The field starts as an empty list, so a reply
 * without the list leaves it empty rather than null.
 */
package com.pelrodor.ssiandroid;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class XmlResultContent {
	
	@ElementList(name = "elements", required = false) public List<XmlElementContentElement> elements = new ArrayList<XmlElementContentElement>();
	
}
