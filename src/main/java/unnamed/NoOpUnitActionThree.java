package unnamed;

/**
 * Both shared instances return Unit and have no other effect. Any other type throws
 * NullPointerException.
 */
public final class NoOpUnitActionThree extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public static final NoOpUnitActionThree FIRST = new NoOpUnitActionThree(0);
    public static final NoOpUnitActionThree SECOND = new NoOpUnitActionThree(1);
    public final int type;

    public NoOpUnitActionThree(int type) {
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
