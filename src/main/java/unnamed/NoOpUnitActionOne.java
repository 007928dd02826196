package unnamed;

/**
 * Both shared instances return Unit and have no other effect. Any other type throws
 * NullPointerException.
 */
public final class NoOpUnitActionOne extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public static final NoOpUnitActionOne FIRST = new NoOpUnitActionOne(0);
    public static final NoOpUnitActionOne SECOND = new NoOpUnitActionOne(1);
    public final int type;

    public NoOpUnitActionOne(int type) {
        super(0);
        this.type = type;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                return kotlin.Unit.INSTANCE;
            }
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
