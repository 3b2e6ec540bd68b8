package com.pelrodor.ssiandroid;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Non-strict root; only <languages> is mapped.
 */
@Root(strict = false)
public class XmlResultLaguages {
	
	/**
	 * Required: a response without <languages> fails to read. Each <lang> child maps to
	 * XmlElementLaguage.
	 */
	@ElementList(name = "languages", required = true) public List<XmlElementLaguage> lang_list = new ArrayList<XmlElementLaguage>();
	
}


/*
<languages>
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
	<lang>
		<lang_id>204</lang_id>
		<id>2</id>
		<iso2>zh</iso2>
		<iso3>zho</iso3>
		<name>Chinese</name>
		<name_native>中 文</name_native>
		<direction>ltr</direction>
		<img>cn.gif</img>
		<app_status>previewer</app_status>
	</lang>
	...
</languages>
*/
