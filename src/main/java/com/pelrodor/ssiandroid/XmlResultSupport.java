/*
 * Maps the reply to a support request. Every element is optional and unknown ones are skipped, so
 * absent values stay null.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class XmlResultSupport {


    @Element(name = "support_request_sent",required = false)
    public String support_request_sent;

    @Element(name = "support_request_sent_to",required = false)
    public String support_request_sent_to;

    @Element(name = "support_request_your_message",required = false)
    public String support_request_your_message;

}
