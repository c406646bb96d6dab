/*
 * Simple XML model of personalization data, holding three optional lists of products, searches and
 * attributes, each mapped from a named element list. With required=false, a missing element leaves
 * its field null rather than empty, so callers of the getters must handle null.
 */
package com.obvodex.android.library.models.personalization;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Personalization {

    /**
     * Each entry here maps to PersonalizationProduct, which reads a single WebPId attribute.
     */
    @ElementList(name="Products", required=false)
    private ArrayList<PersonalizationProduct> _products;

    @ElementList(name="Searches", required=false)
    private ArrayList<PersonalizationSearch> _searches;

    @ElementList(name="Attributes", required=false)
    private ArrayList<PersonalizationAttribute> _attributes;
	
	public ArrayList<PersonalizationAttribute> getAttributes() {
        return _attributes;
    }
	
	public void setAttributes(ArrayList<PersonalizationAttribute> attributes) {
        _attributes = attributes;
    }

    public ArrayList<PersonalizationProduct> getProducts() {
        return _products;
    }

    public void setProducts(ArrayList<PersonalizationProduct> products) {
        _products = products;
    }

    public ArrayList<PersonalizationSearch> getSearches() {
        return _searches;
    }

    public void setSearches(ArrayList<PersonalizationSearch> searches) {
        _searches = searches;
    }
}
