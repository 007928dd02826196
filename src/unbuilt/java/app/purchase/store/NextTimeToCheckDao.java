package app.purchase.store;

import app.sdk.core.purchase.verification.data.db.entity.NextCheckTimeEntity;
import q.t.c;
import q.t.i;
import q.t.n;
import q.v.a.f;
import q.v.a.g.e;

public final class NextTimeToCheckDao extends NextTimeDaoBase {
    public final i database;

    public final c<NextCheckTimeEntity> insertionAdapter;

    public final n deleteAllStatement;

    public NextTimeToCheckDao(i database) {
        this.database = database;
        this.insertionAdapter = new c<NextCheckTimeEntity>(database) {

            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so the row is inserted without an
                // explicit id. A conflicting id aborts the insert.
                return "INSERT OR ABORT INTO `next_time_to_check` (`id`,`next_time_to_check`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(f statement, NextCheckTimeEntity entity) {
                ((e) statement).e.bindLong(1, entity.id);
                ((e) statement).e.bindLong(2, entity.nextTimeToCheck);
            }
        };
        this.deleteAllStatement = new n(database) {

            @Override
            public String createQuery() {
                // Removes every row, with no condition.
                return "DELETE FROM next_time_to_check";
            }
        };
    }
}
