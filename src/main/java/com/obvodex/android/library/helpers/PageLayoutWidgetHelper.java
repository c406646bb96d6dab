/*
 * Declares an empty public class with no members or behaviour.
 */
package com.obvodex.android.library.helpers;

public class PageLayoutWidgetHelper
{
}
