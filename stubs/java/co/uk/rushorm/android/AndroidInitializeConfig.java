package co.uk.rushorm.android;

import android.content.Context;

/**
 * Stand-in for RushORM's Android configuration (not served): the in-memory store needs nothing
 * from the context.
 */
public class AndroidInitializeConfig {

    public AndroidInitializeConfig(Context context) {
    }
}
