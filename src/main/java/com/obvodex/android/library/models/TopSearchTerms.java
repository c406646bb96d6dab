package com.obvodex.android.library.models;

import org.simpleframework.xml.Root;

/**
 * The top search terms XML document. No member of it is read anywhere, so it maps no element; the
 * non-strict read accepts any document.
 */
@Root
public class TopSearchTerms {
}
