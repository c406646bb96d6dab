/*
 * Declares an empty type with no fields or methods.
 */
package com.obvodex.android.library.models.PageLayout;

public class NextLayout {

}
