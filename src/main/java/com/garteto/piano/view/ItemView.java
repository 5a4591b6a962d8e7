/*
 * Declares one method, setFocus, taking a boolean focus state for implementers.
 */
package com.garteto.piano.view;

public interface ItemView {
    void setFocus(boolean hasFocus);
}
