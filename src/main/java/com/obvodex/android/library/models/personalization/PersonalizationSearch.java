/*
 * Simple XML model for a saved search with optional refinement, sort and term attributes; the
 * getters translate the stored strings rather than return them raw.
 */
package com.obvodex.android.library.models.personalization;

import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class PersonalizationSearch {

    @Attribute(name="Refinements", required=false)
    private String _refinements;

    @Attribute(name="Sort", required=false)
    private String _sort;

    @Attribute(name="Term", required=false)
    private String _term;

    private String removeEncoding(String encodedString) {
        return UrlEncodingHlpr.removeUrlEncoding(encodedString);
    }

    public String getRefinements() {
        // Values that GenHlpr.isStringEmpty treats as empty come back as the literal "none".
        return (GenHlpr.isStringEmpty(_refinements)) ? "none" : _refinements;
    }

    public void setRefinements(String refinements) {
        _refinements = refinements;
    }

    public SortType getSort() {
        return SortType.fromSort(_sort);
    }

    public void setSort(SortType sort) {
        // Stores the enum's string form so getSort can rebuild it through SortType.fromSort;
        // passing null throws here.
        _sort = sort.toString();
    }

    public String getTerm() {
        // Only a non-empty term is URL-decoded; the "none" placeholder is returned as is.
        return (GenHlpr.isStringEmpty(_term)) ? "none" : removeEncoding(_term);
    }

    public void setTerm(String term) {
        _term = term;
    }
}
