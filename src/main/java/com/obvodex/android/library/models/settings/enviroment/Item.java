/*
 * One selectable debug environment entry, filled from optional XML attributes that stay null when
 * absent.
 */
package com.obvodex.android.library.models.settings.enviroment;

import com.obvodex.android.library.enumerator.Environment;

import org.simpleframework.xml.Attribute;

public class Item
{
	@Attribute(name="id",required=false)
	private String	_id;
	@Attribute(name="title",required=false)
	private String	_title;
	@Attribute(name="url",required=false)
	private String	_url;
	@Attribute(name="hsnApiUrl",required=false)
	private String _hsnApiUrl;
	/**
	 * Not mapped to XML; Server.updateEntries sets it from the item's title through
	 * Environment.fromString.
	 */
	private Environment	_enviroment;
	
	//#region getter setter
	
	
	public Environment getEnviroment()
	{
		return _enviroment;
	}

	public void setEnviroment(Environment enviroment)
	{
		_enviroment = enviroment;
	}

	public String getTitle()
	{
		return _title;
	}
	public String getUrl()
	{
		return _url;
	}
	public String getId()
	{
		return _id;
	}
	public String getHsnApiUrl()
	{
		return _hsnApiUrl;
	}


	//#endregion

}
