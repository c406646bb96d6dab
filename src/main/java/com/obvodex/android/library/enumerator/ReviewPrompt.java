package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Each state pairs an int code with a string. fromString matches the string exactly, so a stored
 * value must round-trip through toString.
 */
public enum ReviewPrompt {
	Unknown(-1, "Unknown"),
	Prompt(0, "Prompt"), //if not set it means the user is ready to be prompted
	Rated(1, "Rated"), //it means the user already rated
	/**
	 * This string is the key that fromString must receive to return Dismissed. It does not match
	 * the constant name.
	 */
	Dismissed(2, "Dimsmissed"), //it means the user dimissed the dialog
	Later(3, "Later"), //it means the user hit later
	;
	
	private final int value;
	private final String string;

	private ReviewPrompt(final int newValue, final String newString) {
		value = newValue;
		string = newString;
	}
	
	/*Implement a toString method to simply return the string value */
	@Override
	public final String toString() {
		return string;
	}
	
	private static final Map<String, ReviewPrompt> stringToEnum = new HashMap<String, ReviewPrompt>();

	static { //Initialize map from string value to enum constant
		for( ReviewPrompt op : values() ) {
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns the prompt state for the string, or Unknown if the string is invalid
	public static ReviewPrompt fromString(String symbol) {
		// An unmatched string or a null symbol yields Unknown.
		ReviewPrompt env = stringToEnum.get(symbol);
		if (env == null)
			env = ReviewPrompt.Unknown;
		return env;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<ReviewPrompt> intToTypeSparseArray = new SparseArray<ReviewPrompt>();
	
	static{
		for (ReviewPrompt type : values()) {
			intToTypeSparseArray.put(type.value, type);
		}
	}
}
