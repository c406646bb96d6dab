package com.obvodex.android.library.enumerator;

/**
 * The constants carry no data apart from their names and order.
 */
public enum WidgetOnHandle {
	OnReceive, //during a receive call
	OnDisabled, //during a disable call
	OnEnabled, //during a enable call
	OnUpdate,
	OnDeleted,
	;
	
	
}
