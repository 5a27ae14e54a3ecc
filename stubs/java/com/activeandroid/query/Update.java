// Stand-in for ActiveAndroid's query.Update (not served by any registry): starts an UPDATE of a
// model's table; set(...) gives the Set that runs it.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    final Class<? extends Model> table;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Set set(String set) {
        return new Set(this, set);
    }

    public Set set(String set, Object... args) {
        return new Set(this, set, args);
    }
}
