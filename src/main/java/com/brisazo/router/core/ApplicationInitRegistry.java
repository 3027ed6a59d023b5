/*
 * Collects IApplicationInit classes, makes one instance per class name by reflection, sorts the
 * instances by ascending priority and runs them in that order. register only records a class and
 * clears the initialized flag, so the next init call rebuilds the sorted list. Instances already
 * made are kept in the name map and reused.
 */
package com.brisazo.router.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ApplicationInitRegistry {
    private List<Class<? extends IApplicationInit>> pendingClasses = new ArrayList<>();
    private Map<String, IApplicationInit> initsByName = new HashMap<>();
    private List<IApplicationInit> sortedInits = new ArrayList<>();
    private boolean initialized = false;

    void register(Class<? extends IApplicationInit> init) {
        initialized = false;
        // A class registered twice is kept once.
        if (!pendingClasses.contains(init)) {
            pendingClasses.add(init);
        }
    }

    private void initAll() {
        if (!initialized) {
            initialized = true;
            for (Class<? extends IApplicationInit> clazz : pendingClasses) {
                String key = clazz.getName();
                IApplicationInit init = initsByName.get(key);
                if (init == null) {
                    try {
                        // A class needs a public no-arg constructor. One that fails is logged,
                        // left out of this run, and tried again on the next rebuild.
                        init = clazz.newInstance();
                        initsByName.put(key, init);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            sortedInits = new ArrayList<>(initsByName.values());
            // Ascending order: priority 10 runs before priority 1000. Equal priorities keep no
            // defined order, since the input comes from HashMap values.
            Collections.sort(sortedInits, new Comparator<IApplicationInit>() {
                @Override
                public int compare(IApplicationInit o1, IApplicationInit o2) {
                    if (o1.priority() > o2.priority()) {
                        return 1;
                    } else if (o1.priority() < o2.priority()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    public void init(Context context, String env) {
        initAll();
        // Every call runs all sorted instances again, including ones that already ran.
        for (IApplicationInit init : sortedInits) {
            init.init(context, env);
        }
    }
}
