/*
 * Reads a login response through constructor injection: Simple XML matches each constructor
 * parameter to an element by its name and passes the values in, so the fields stay private and are
 * set once. authenticated and authenticated_message are required, so a reply without them fails to
 * read; the other five constructor values may be absent and stay null. error_message is a public
 * field that Simple fills directly.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict=false, a reply holding an element not declared here fails to read.
 */
@Root
public class XmlResultLogin {

	@Element(name="error_message", 		required=false) public String error_message;
	
	// required, see contructor below
	private String authenticated;				// true or false
	private String authenticated_message;
	
	// not required
	private String token = null;
	private String authenticated_beta = null;
	private String authenticated_alpha = null;
	private String authenticated_divepro = null;
	private String authenticated_email = null;
	
	/**
	 * Each getter carries the same element name as its constructor parameter, and Simple XML pairs
	 * them by that name; renaming one side without the other breaks reading.
	 */
	@Element(name = "authenticated") 	public String getAuthenticated() 		{ return authenticated; }
	@Element(name = "authenticated_message") public String getAuthenticatedMessage() 	{ return authenticated_message; }
	
	@Element(name = "token", 				required = false) 	public String getToken() 					{ return token; }
	@Element(name = "authenticated_beta", 	required = false) 	public String getAuthenticatedBeta() 		{ return authenticated_beta; }
	@Element(name = "authenticated_divepro",required = false) public String getAuthenticatedDivepro() 	{ return authenticated_divepro; }
	@Element(name = "authenticated_alpha", 	required = false) 	public String getAuthenticatedAlpha() 		{ return authenticated_alpha; }
	@Element(name = "authenticated_email", 	required = false) 	public String getAuthenticatedEmail() 		{ return authenticated_email; }
	
	/**
	 * Parameter order does not matter to Simple XML because matching is by element name; absent
	 * optional elements arrive as null and are stored as null.
	 */
	public XmlResultLogin(
			@Element(name = "authenticated") String authenticatedValue, 
			@Element(name = "authenticated_message") String authenticatedMessageValue, 
			@Element(name = "token", 				required = false) String tokenValue, 
			@Element(name = "authenticated_beta", 	required = false) String authenticatedBetaValue, 
			@Element(name = "authenticated_divepro",required = false) String authenticatedDiveproValue, 
			@Element(name = "authenticated_alpha", 	required = false) String authenticatedAlphaValue, 
			@Element(name = "authenticated_email", 	required = false) String authenticatedEmailValue 
	) {
		// required
		authenticated = authenticatedValue;
		authenticated_message = authenticatedMessageValue;
		
		// not required
		token 					= tokenValue;
		authenticated_beta 		= authenticatedBetaValue;
		authenticated_divepro 	= authenticatedDiveproValue;
		authenticated_alpha 	= authenticatedAlphaValue;
		authenticated_email 	= authenticatedEmailValue;
		
	}
}
