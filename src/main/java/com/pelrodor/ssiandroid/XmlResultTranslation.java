/*
 * Maps a downloaded translation: language metadata plus two optional lists of translation units.
 * Unrecognized elements are ignored rather than rejected.
 */
package com.pelrodor.ssiandroid;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class XmlResultTranslation {




    /**
     * This element and the other metadata without required=false must be present, or the whole
     * reply fails to parse.
     */
    @Element (name = "version")
    public String version;

     @Element (name = "language-id")
    public String language_id;

     @Element (name = "language-name")
    public String language_name;

    @Element (name = "language-native")
    public String language_native;

    @Element (name = "language-iso3")
    public String language_iso3;

    @Element (name = "language-changes", required = false)
    public String language_changes;

     @Element (name = "language-status")
    public String language_status;

    /**
     * Stays null, not empty, when the content element is missing; the same holds for phrases.
     */
    @ElementList(name = "content", required = false)
    public List<XmlElementTransUnit> content;

    @ElementList(name = "phrases", required = false)
    public List<XmlElementTransUnit> phrases;

}
