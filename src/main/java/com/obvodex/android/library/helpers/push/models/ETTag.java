/*
 * Declares an empty tag model that has no fields or methods.
 */
package com.obvodex.android.library.helpers.push.models;

public class ETTag {
}
