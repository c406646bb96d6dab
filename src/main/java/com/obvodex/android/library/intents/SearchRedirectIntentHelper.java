package com.obvodex.android.library.intents;

import android.content.Intent;

public class SearchRedirectIntentHelper
		extends BaseIntentHelper
{
	/**
	 * Despite the constant's name, this key holds the redirect search term that the getter and
	 * setter below share.
	 */
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH = "PROGGUIDE::IC::SEARCH";

	public SearchRedirectIntentHelper(Intent intent)
	{
	    super(intent);
	}

	/**
	 * The term is written into the given intent immediately, overwriting any earlier value under
	 * the same key.
	 */
	public SearchRedirectIntentHelper(Intent intent, String search)
	{
	    super(intent);
	    setIntentValues(search);
	}

	/**
	 * Get the search term to execute on the program guide.
	 * 
	 * @return The search term.
	 */
	public String getSearchTerm()
	{
		return this.getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH);
	}

	/**
	 * Set the search term to execute on the program guide.
	 * 
	 * @param search The search term.
	 */
	public void setSearchTerm(String search)
	{
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH, search);
	}

	public void setIntentValues(String searchTerm)
	{
		this.setSearchTerm(searchTerm);
	}
}
