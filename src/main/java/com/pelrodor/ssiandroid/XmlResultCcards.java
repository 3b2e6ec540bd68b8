/*
 * Reads a card list response. Five elements are required, so a reply missing any of them fails to
 * read, while error_message and ccard_list may be absent and stay null. strict=false lets unlisted
 * elements pass without error.
 */
package com.pelrodor.ssiandroid;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class XmlResultCcards {

	// ### required
	@Element (name = "ccard_amount",		required = true) 		public String ccard_amount;
	@Element (name = "token", 				required = true) 		public String token;
	@Element (name = "user_birthday", 		required = true) 		public String user_birthday;
	@Element (name = "user_forename", 		required = true) 		public String user_forename;
	@Element (name = "user_lastname", 		required = true) 		public String user_lastname;
	
	// ### not required
	@Element (name = "error_message",		required = false) 		public String error_message;
	
	// ### list
	@ElementList(name = "ccard_list", required = false) public List<XmlElementCcard> ccard_list;
}
