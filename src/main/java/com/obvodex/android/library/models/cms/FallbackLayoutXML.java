package com.obvodex.android.library.models.cms;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The CMS fallback XML document; it carries the fallback page as JSON text (CDATA) in one element.
 */
@Root
public class FallbackLayoutXML {
    /**
     * With required = false a document without this element still parses, and the string stays
     * null; data = true reads the element as CDATA text.
     */
    @Element(name = "FallbackContentJSon", data = true, required = false)
    private String _fallbackContentJSonString;

    public String getFallbackContentJSonString() { return _fallbackContentJSonString; }
}
