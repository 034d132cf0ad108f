// Stand-in for Jade's ITooltip: the lines a component adds to a tooltip.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(Component component);

    void add(IElement element);
}
