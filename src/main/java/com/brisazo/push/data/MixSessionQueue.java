/*
 * Pairs the session's records with a separate list of queued users.
 */
package com.brisazo.push.data;

import java.util.List;

public class MixSessionQueue {
    public List<MixRecord> recordList;

    public List<MixUser> queue;
}
