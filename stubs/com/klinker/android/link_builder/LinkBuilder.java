// Stand-in for the link_builder library's LinkBuilder (not served by a Maven registry): turns each
// occurrence of a link's text in a TextView into a styled ClickableSpan that calls the link's listener.
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {
    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        for (final Link link : links) {
            for (int i = text.toString().indexOf(link.text); i >= 0; i = text.toString().indexOf(link.text, i + link.text.length())) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) {
                            link.clickListener.onClick(link.text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(link.textColor);
                        ds.setUnderlineText(link.underlined);
                        ds.setFakeBoldText(link.bold);
                    }
                }, i, i + link.text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int c = link.textColorOfHighlightedLink;
            textView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255), Color.red(c), Color.green(c), Color.blue(c)));
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
