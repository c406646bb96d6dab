/*
 * Declares an empty class with no fields or methods.
 */
package com.obvodex.android.library.helpers.objs;

public class LinkObj {
}
