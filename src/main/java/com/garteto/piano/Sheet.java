package com.garteto.piano;

/**
 * A sheet read from JSON by PractiseActivity; none of its content is used yet.
 */
public class Sheet {
}
