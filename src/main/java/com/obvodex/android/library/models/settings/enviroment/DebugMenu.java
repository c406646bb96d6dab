/*
 * Maps the root of the debug menu XML, read through Simple XML, to its list of server groups.
 */
package com.obvodex.android.library.models.settings.enviroment;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class DebugMenu
{
	/**
	 * Optional inline list that stays null when the document holds no Server elements.
	 */
	@ElementList(inline=true,required=false,entry="Server")
	private ArrayList<Server>	_servers;
	
	//#region ===constructors===

	public DebugMenu()
	{
		
	}
	//#endregion
	
	//#region getter setter
	public ArrayList<Server> getServers()
	{
		return _servers;
	}

	
	//#endregion

}
