package co.uk.rushorm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RushORM's RushSearch (not served): counts and pages through the objects saved in
 * RushCore, in the order they were saved.
 */
public class RushSearch {

    private int limit = Integer.MAX_VALUE;
    private int offset = 0;

    public long count(Class<? extends RushObject> type) {
        return RushCore.of(type).size();
    }

    public RushSearch limit(int limit) {
        this.limit = limit;
        return this;
    }

    public RushSearch offset(int offset) {
        this.offset = offset;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends RushObject> List<T> find(Class<T> type) {
        List<RushObject> all = RushCore.of(type);
        int from = Math.min(offset, all.size());
        int to = (int) Math.min((long) from + limit, all.size());
        return new ArrayList<>((List<T>) all.subList(from, to));
    }
}
