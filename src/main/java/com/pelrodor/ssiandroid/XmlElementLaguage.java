/*
 * Maps one lang element of the language list, as in the sample below, onto string fields. Every
 * child is optional, so an absent one stays null. XmlResultLaguages collects these into lang_list.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;

@Element(name = "lang", required = false)
public class XmlElementLaguage {
	@Element(name = "app_status", required = false) 	public String app_status;		// "previewer"
	@Element(name = "direction", required = false) 		public String direction;		// "ltr"
	/**
	 * id and lang_id are separate elements; the sample pairs id 1 with lang_id 139, so the two
	 * cannot be swapped.
	 */
	@Element(name = "id", required = false) 			public String id;				// "1"
	@Element(name = "img", required = false) 			public String img;				// "gb.gif"
	@Element(name = "iso2", required = false) 			public String iso2;				// "en"
	@Element(name = "iso3", required = false) 			public String iso3;				// "eng"
	@Element(name = "lang_id", required = false) 		public String lang_id;			// "139"
	@Element(name = "name", required = false) 			public String name;				// "English"
	@Element(name = "name_native", required = false) 	public String name_native;		// "English"	
}

/*
<lang>
	<lang_id>139</lang_id>
	<id>1</id>
	<iso2>en</iso2>
	<iso3>eng</iso3>
	<name>English</name>
	<name_native>English</name_native>
	<direction>ltr</direction>
	<img>gb.gif</img>
	<app_status>previewer</app_status>
</lang>
*/
