/*
 * Maps one XML element with an optional "key" attribute and optional text content through Simple
 * XML annotations.
 */
package com.obvodex.android.library.models.settings;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Setting {
    @Attribute(name = "key", required = false)
    private String _key;
    @Text(required = false)
    private String _value;

    public String getKey() {
        return _key;
    }

    public void setkey(String value) {
        _key = value;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    /**
     * Scans the list in order and returns the value of the first setting whose key equals the
     * given key, case-sensitively, or "" when none match.
     */
    public static String getSettingValue(String key, ArrayList<Setting> settings) {
        for (Setting setting : settings) {
            if (setting.getKey().equals(key)) {
                return setting.getValue();
            }
        }
        return "";
    }
}
