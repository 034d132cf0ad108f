// Stand-in for Jade's IElement: one drawable piece of a tooltip line.
package snownee.jade.api.ui;

import org.jetbrains.annotations.Nullable;

public interface IElement {
    // The element as narrated text.
    @Nullable
    default String getMessage() {
        return null;
    }
}
