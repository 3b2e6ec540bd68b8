package com.pelrodor.ssiandroid;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * One group in divepro_rules: a name plus its course list. The sample shows several courses per
 * group.
 */
@Element(name = "group", required = false)
public class XmlElementDiveProDataGroup {
	@Element(name = "name", required = false) public String name;											// "Open Water Professional"
	/**
	 * Each <course> child becomes one XmlElementDiveProDataGroupCourse holding its text.
	 */
	@ElementList(name = "courses", required = false) public List<XmlElementDiveProDataGroupCourse> courses; 
}


/*
<group>
	<name>Open Water Professional</name>
	<courses>
		<course>Advanced Open Water</course>
		<course>Enriched Air  / Nitrox What&apos;s Next?</course>
		<course>Self Reliant Diver or Self Sufficient Diver</course>
		<course>Open Water Diver</course>
		<course>Enriched Air / Nitrox</course>
		<course>Trimix Diver</course>
		<course>Open Water Professional</course>
	</courses>
</group>
*/
