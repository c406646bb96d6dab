/*
 * Turns a supplied button into a dropdown picker over a fixed list of two network names. Each
 * click builds a new bordered list and a popup sized from the item count. Picking an item records
 * it as the current network, dismisses the popup and sends a network-change link with an intent
 * for the chosen name. The state is the current name and the popup on screen. Helpers test a name
 * against the list and map it to a one-based id string.
 */
package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.adapters.CheckRightArrowMarkListAdapter;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.popups.HSNPopupWidget;

import java.util.ArrayList;

public class HSNChannelMenuWidget extends RelativeLayout
{
	private HSNPopupWidget _indicatorPopup = null;
	private ArrayList<String> _listData = null;
	
	private final int _minListWidth;
	private final boolean _isCheckMark;
	private final HSNButton _channelButton; 
	/**
	 * Order matters: getNetworkID gives each name its position plus one.
	 */
	private String[] _networkData = {"HSN", "HSN2"};
	private String _currentNetworkName;
	
	public HSNChannelMenuWidget(Context ctx, int minListWidth, HSNButton channelButton, boolean isCheckMark)
	{
		super(ctx);
		_minListWidth = minListWidth;
		_channelButton = channelButton;
		_isCheckMark = isCheckMark;
		// Starts on the first entry until the user picks another.
		_currentNetworkName = _networkData[0];
		populateList();
	}
	
	protected void populateList()
	{
		// Rebuilt as a fresh copy each time, so list positions match _networkData indexes.
		_listData = new ArrayList <String> ();
		for (int index = 0, dataLength = _networkData.length; index < dataLength; index++)
		{
			_listData.add(_networkData[index]);
		}
		
		_channelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				GradientDrawable background = new GradientDrawable();
				background.setColor(Color.WHITE);
				background.setStroke(4, Color.BLACK);
				
				HSNHeaderListView menuView = new HSNHeaderListView(getContext());
				menuView.setAdapter(new CheckRightArrowMarkListAdapter(getContext(), _listData, _minListWidth, 0, _isCheckMark));
				final int listPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(4);
				menuView.setPadding(listPadding, listPadding, listPadding, listPadding);
				BackgroundHlpr.setBackgroundDrawable(menuView, background);
				
				menuView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{			
						String network = _listData.get(position);						
						_currentNetworkName = network;
						// _indicatorPopup is set just before the popup is shown, so it is not null
						// while an item can be clicked.
						_indicatorPopup.dismiss();
						_indicatorPopup = null;
						
						Intent updateGuideIntent = new Intent();
						// The helper gets updateGuideIntent and is not kept. The same intent
						// object is what processLink receives next.
						new ProgramGuideIntentHelper (updateGuideIntent, network, null, -1, -1, -1, null, null);
						LinkHlpr.processLink(getContext(), LinkType.PGNetworkChange, true, updateGuideIntent);
					}
				});
				
				menuView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY);
				// Each row is 49 density-scaled units, minus one list padding. Two rows at density
				// 2 give 2*98-8 = 188 pixels.
				final int popupHeight = (_listData.size() * HSNResHlpr.getDensityOnlyLayoutDimenInt(49)) - listPadding;
				_indicatorPopup = new HSNPopupWidget (getContext(), _channelButton, menuView.getMeasuredWidth(), popupHeight);
				_indicatorPopup.setContentView(menuView);
				_indicatorPopup.showAsDropDown(_channelButton, 0, 0);
			}
		});
	}
	
	public boolean isNetwork(String network)
	{
		for (int index = 0, dataSize = _networkData.length; index < dataSize; index++)
		{
			// Matches ignoring case, unlike getNetworkID, which trims the name and then matches
			// exactly.
			if (network.equalsIgnoreCase(_networkData[index])) return true;
		}
		
		return false;
	}
	
	public String getNetworkID(String networkName)
	{
		// Falls back to "1" when nothing matches. The second entry with surrounding spaces maps to
		// "2", but a name that differs only in case maps to "1".
		String networkID = "1";
		
		for (int i=0, numNetworks = _networkData.length; i < numNetworks; i++)
		{
			if (networkName.trim().equals(_networkData[i]))
			{
				networkID = ""+(i+1);
			}
		}
		
		return networkID;
	}
	
	public String getCurrentNetworkName()
	{
		return _currentNetworkName;
	}
}
