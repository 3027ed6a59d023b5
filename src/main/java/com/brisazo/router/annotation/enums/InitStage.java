package com.brisazo.router.annotation.enums;

/**
 * Stages at which a component may be initialised.
 */
public enum InitStage {
    APP,//Application initialization
    SPLASH,//Splash initialization
    MAIN,//MainActivity initialization
    OTHER
}
