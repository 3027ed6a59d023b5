package com.brisazo.elderwand.httpprovider;

/**
 * The F10 result's analysis block; no caller reads its fields.
 */
public class DbAnalysis {
}
