package com.obvodex.android.library.models.settings.enviroment;

import com.obvodex.android.library.enumerator.Environment;
import com.obvodex.android.library.helpers.api.GenHlpr;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Server
{
	//#region
	@ElementList(inline=true,required=false,entry="item")
	private ArrayList<Item>	_items;
	@Attribute(name="title",required=false)
	private String	_title;
	//#endregion
	
	private String[] _entries = null;
	private String[] _indexs = null;
	private String[] _evnStr = null;
	
	
	//#region ===public methods===
	
	public void updateEntries()
	{
		// The items list must be non-null here. A Server with no item elements leaves it null, and
		// size() then throws.
		_entries = new String[_items.size()];
		_indexs = new String[_items.size()];
		_evnStr = new String[_items.size()];
		int i = 0;
		for (Item it : _items)
		{
			String envStr = GenHlpr.getNonNullStr(it.getTitle());
			// Builds two lines, the title and then the url indented by one space. A null title or
			// url becomes an empty string instead of the text "null".
			_entries[i] = String.format("%s\n"+ " %s", GenHlpr.getNonNullStr(envStr), GenHlpr.getNonNullStr(it.getUrl())); //the text that sets the hsn version debug menue item string
			it.setEnviroment(Environment.fromString(envStr));
			_evnStr[i] = envStr;
			// The index is stored as a string, so position 0 becomes "0". This keeps the three
			// arrays aligned by position.
			_indexs[i] = String.valueOf(i);
			i++;
		}
	} //updateEntries
	//#endregion
	
	//#region getter setter
	
	/**
	 * Environment titles of the items, in item order.
	 * @return
	 */
	public String[] getEnvStr(){
		return _evnStr;
	}
	
	
	/**
	 * This is null until updateEntries has run. The same holds for getEntries and getEnvStr.
	 */
	public String[] getIndexs(){
		return _indexs;
	}
	
	public String[] getEntries(){
		return _entries;
	}
		
	
	public String getTitle()
	{
		return _title;
	}

	public ArrayList<Item> getItems()
	{
		return _items;
	}

	//#endregion

}
