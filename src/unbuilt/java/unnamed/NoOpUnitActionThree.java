package unnamed;

/**
 * Both shared instances return u.k.a and have no other effect. Any other type throws
 * NullPointerException.
 */
public final class NoOpUnitActionThree extends u.o.c.k implements u.o.b.a<u.k> {

    public static final NoOpUnitActionThree FIRST = new NoOpUnitActionThree(0);
    public static final NoOpUnitActionThree SECOND = new NoOpUnitActionThree(1);
    public final int type;

    public NoOpUnitActionThree(int type) {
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
