/*
 * Immutable holder for one spinner entry, pairing an image name, display text and a link term that
 * are set once in the constructor and only read afterwards.
 */
package com.obvodex.android.library.models.headers;

public class HeaderWidgetSpinnerData {
    private String _spinnerText;
    private String _spinnerImageName;
    private String _spinnerLinkTerm;

    /**
     * Arguments run image name first, then text, unlike the field order, so swapping them still
     * compiles.
     */
    public HeaderWidgetSpinnerData(String imageName, String text, String linkTerm) {
        _spinnerImageName = imageName;
        _spinnerText = text;
        _spinnerLinkTerm = linkTerm;
    }

    public String getText() {
        return _spinnerText;
    }

    public String getImageName() {
        return _spinnerImageName;
    }

    public String getLinkTerm() {
        return _spinnerLinkTerm;
    }
}
