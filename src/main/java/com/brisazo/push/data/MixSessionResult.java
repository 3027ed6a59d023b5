/*
 * Payload of getMixSession: the session header plus its participant records.
 */
package com.brisazo.push.data;

import java.util.List;

public class MixSessionResult {
    public List<MixRecord> recordList;

    public MixSession session;
}
