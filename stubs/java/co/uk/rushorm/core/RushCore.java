package co.uk.rushorm.core;

import co.uk.rushorm.android.AndroidInitializeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RushORM (not served): a small working replacement that keeps the saved objects of
 * each class in memory, in the order they were saved. initialize must run before any save or
 * search, as with the real library.
 */
public class RushCore {

    static Map<Class<?>, List<RushObject>> saved;

    public static void initialize(AndroidInitializeConfig config) {
        // Each initialize empties the store, unlike RushORM's SQLite database.
        saved = new HashMap<>();
    }

    static List<RushObject> of(Class<?> type) {
        List<RushObject> objects = saved.get(type);
        if (objects == null) {
            objects = new ArrayList<>();
            saved.put(type, objects);
        }
        return objects;
    }
}
