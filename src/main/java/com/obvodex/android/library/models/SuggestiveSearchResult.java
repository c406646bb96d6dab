package com.obvodex.android.library.models;

/**
 * Type of SuggestiveSearchJsonParser only; suggestive search results are read from the raw JSON.
 */
public class SuggestiveSearchResult {
}
