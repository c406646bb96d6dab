/*
 * Declares one no-argument dispose method for implementing types to provide.
 */
package com.obvodex.android.library.widgets.images.zoom;

public interface IDisposable
{
	void dispose();
}
