/*
 * A refinement intent helper for pushed messages. It declares private keys for a sent date and a
 * message ID and otherwise relies on the inherited constructor and behaviour.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

public class PushRefinementIntentHelper extends RefinementIntentHelper {
	
	public PushRefinementIntentHelper(Intent intent) {
		super(intent);
	}
	
	
	private static final String PUSHREFINEMENT_INTENT_CONSTANT_SENT_DATE = "PUSHREFINEMENT::IC::SENT_DATE";
	private static final String PUSHREFINEMENT_INTENT_CONSTANT_MESSAGE_ID = "PUSHREFINEMENT::IC::MESSAGE_ID";

}
