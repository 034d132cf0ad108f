// Stand-in for Jade's BoxStyle: the frame drawn around an element.
package snownee.jade.api.ui;

public abstract class BoxStyle {
    private static final BoxStyle NESTED = new BoxStyle() {
    };

    public static BoxStyle getNestedBox() {
        return NESTED;
    }
}
