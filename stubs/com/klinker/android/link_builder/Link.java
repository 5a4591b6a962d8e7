// Stand-in for the link_builder library's Link (not served by a Maven registry): the text to link and its style.
package com.klinker.android.link_builder;

public class Link {
    final String text;
    int textColor;
    int textColorOfHighlightedLink;
    float highlightAlpha;
    boolean underlined;
    boolean bold;
    OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int color) {
        textColor = color;
        return this;
    }

    public Link setTextColorOfHighlightedLink(int color) {
        textColorOfHighlightedLink = color;
        return this;
    }

    public Link setHighlightAlpha(float alpha) {
        highlightAlpha = alpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }
}
