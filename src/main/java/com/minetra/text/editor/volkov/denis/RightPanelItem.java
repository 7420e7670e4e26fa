/*
 * Pairs a drawable resource id with the label that RightPanelAdapter shows beside it.
 */
package com.minetra.text.editor.volkov.denis;

class RightPanelItem
{
	public String name;
    int icon;

    RightPanelItem(final int icon, final String name)
    {
        super();
        this.icon = icon;
        this.name = name;
    }
}
