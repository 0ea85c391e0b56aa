/*
 * Callback contract asking the implementer to remove a border.
 */
package com.evtaza.pixeleffectart.Interface;

public interface OnTouch {
    void removeBorder();
}
