/*
 * Application entry point whose startup is entirely the inherited wrapper's onCreate.
 */
package com.bradero.game;

import com.buongiorno.wrapper.MainApplication;

public class Application extends MainApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
