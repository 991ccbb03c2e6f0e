package fennotix.servicemanager.manager_activity;

// One slice of a PieView: its value and its colour.
public class PieHelper {
    private final int value;
    private final int color;

    public PieHelper(int value, int color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
