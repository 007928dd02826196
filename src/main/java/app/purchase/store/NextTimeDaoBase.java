package app.purchase.store;

import app.transaction.db.model.entity.NextCheckTimeEntity;

/**
 * The next_time_to_check queries; NextTimeToCheckDao is the generated implementation.
 */
public abstract class NextTimeDaoBase {
    public abstract void insert(NextCheckTimeEntity entity);

    public abstract void deleteAll();

    public abstract NextCheckTimeEntity getNextCheckTime();
}
