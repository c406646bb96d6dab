/*
 * Root XML object in which each inline "RuntimeSetting" element becomes one Setting in the list.
 */
package com.obvodex.android.library.models.settings;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Settings {
    @ElementList(entry = "RuntimeSetting", inline = true, required = false)
    private ArrayList<Setting> _settings;

    public ArrayList<Setting> getSettings() {
        return _settings;
    }

    public void setSettings(ArrayList<Setting> value) {
        _settings = value;
    }
}
