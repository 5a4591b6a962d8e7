/*
 * Carries no data; posting an instance is the whole signal, as WinningHintDialog does.
 */
package com.garteto.piano.event;

public class CloseHomeAdEvent {
    public CloseHomeAdEvent(){

    }
}
