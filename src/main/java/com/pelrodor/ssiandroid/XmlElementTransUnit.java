/*
 * Maps one trans-unit element onto its source text and its target text, each left null when
 * absent.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;

@Element(name = "trans-unit", required = false)
public class XmlElementTransUnit {
	@Element(name = "source", 		required = false) 	public String 	source;		// Untitled
	@Element(name = "target", 		required = false) 	public String 	target;		// Untitled	
}
