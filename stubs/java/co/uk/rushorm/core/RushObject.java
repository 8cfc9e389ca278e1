package co.uk.rushorm.core;

/**
 * Stand-in for RushORM's RushObject (not served): save() stores the object once in RushCore's
 * store for its class.
 */
public class RushObject {

    public void save() {
        // Duplicates are dropped by equals, unlike RushORM, which gives each new object its own
        // row.
        if (!RushCore.of(getClass()).contains(this)) {
            RushCore.of(getClass()).add(this);
        }
    }
}
