/*
 * Groups the probal, procf and proinc parts; isEmpty is true only when all three are null.
 */
package com.brisazo.elderwand.httpprovider.data;

public class ProBalsheet {
    public Probal probal;
    public Procf procf;
    public Proinc proinc;

    public boolean isEmpty() {
        return proinc == null && probal == null && procf == null;
    }
}
