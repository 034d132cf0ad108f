// Stand-in for Jade's IElementHelper: makes tooltip elements.
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
import snownee.jade.impl.JadeHost;

public interface IElementHelper {
    static IElementHelper get() {
        return JadeHost.ELEMENTS;
    }

    /**
     * Text-only here, unlike Jade's drawn bar.
     */
    IElement progress(float progress, @Nullable Component text, ProgressStyle style, BoxStyle boxStyle, boolean canDecrease);
}
