/*
 * Holds the parsed reply to a lost-password request: whether the user was authenticated, whether a
 * password was sent, and an optional comment and recipient. Simple XML builds it through the
 * annotated constructor, pairing each parameter with the getter that carries the same element
 * name, so the fields are set once and only read afterwards.
 */
package com.pelrodor.ssiandroid;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Without strict=false, any element besides these four makes parsing fail.
 */
@Root
public class XmlResultLostPwd {
    private String authenticated;
    private String password_sent;
    private String password_sent_comment;
    private String password_sent_to;

    /**
     * authenticated and password_sent must be present; the two optional elements arrive as null
     * when absent.
     */
    public XmlResultLostPwd(@Element(name = "authenticated") String lv_authenticated,
                            @Element(name = "password_sent") String lv_password_sent,
                            @Element(name = "password_sent_comment",required = false) String lv_password_sent_comment,
                            @Element(name = "password_sent_to", required = false) String  lv_password_sent_to) {
        authenticated = lv_authenticated;
        password_sent = lv_password_sent;
        password_sent_comment = lv_password_sent_comment;
        password_sent_to= lv_password_sent_to;
    }

    @Element(name = "authenticated")
        public String getAuthenticated() {
        return authenticated;
    }

    @Element(name = "password_sent")
    public String getPasswordSent() {
        return password_sent;
    }

    @Element(name = "password_sent_comment", required = false)
    public String getPasswordSentCommtent() {
        return password_sent_comment;
    }


    @Element(name = "password_sent_to", required = false)
    public  String getPasswordSentTo() {
        return password_sent_to;
    }
}
