package com.brisazo.elderwand.httpprovider.data.enums;

/**
 * A user's gender as the old user API sends it. No caller names a value, so none is declared;
 * Gson leaves a gender it does not know as null.
 */
public enum Sex {
    ;
}
