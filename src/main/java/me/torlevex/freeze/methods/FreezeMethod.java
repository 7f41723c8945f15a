/*
 * Lists the three freeze styles and picks one from two config switches.
 */
package me.torlevex.freeze.methods;

import me.torlevex.freeze.configuration.fConfig;

/**
 * Class to select the freeze method.
 */

public enum FreezeMethod {

    CHAT,
    TITLE,
    GUI;

    public FreezeMethod searchConfig(fConfig config) {
        // use_gui wins over use_titles; with both false the result is CHAT, whichever constant it
        // is called on.
        return config.getBoolean("use_gui") ? GUI : config.getBoolean("use_titles") ? TITLE : CHAT;
    }
}
