package unnamed;

/**
 * Both shared instances return u.k.a and have no other effect. Any other type throws
 * NullPointerException.
 */
public final class NoOpUnitActionOne extends u.o.c.k implements u.o.b.a<u.k> {

    public static final NoOpUnitActionOne FIRST = new NoOpUnitActionOne(0);
    public static final NoOpUnitActionOne SECOND = new NoOpUnitActionOne(1);
    public final int type;

    public NoOpUnitActionOne(int type) {
        super(0);
        this.type = type;
    }

    @Override
    public final u.k a() {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                return u.k.a;
            }
            throw null;
        }
        return u.k.a;
    }
}
