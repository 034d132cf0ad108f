// Stand-in for Immersive Engineering's ManualEntry: one manual entry and its title, given by a
// supplier read when the entry is shown. Its text would be split into pages on a manual screen,
// which the stand-in does not have, so it is not kept.
package blusunrize.lib.manual;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class ManualEntry implements Comparable<ManualEntry> {
    private final Supplier<String> title;

    private ManualEntry(Supplier<String> title) {
        this.title = title;
    }

    public String getTitle() {
        return title.get();
    }

    @Override
    public int compareTo(ManualEntry o) {
        return getTitle().compareTo(o.getTitle());
    }

    public static class ManualEntryBuilder {
        private Supplier<String> title;

        public ManualEntryBuilder(ManualInstance manual) {
        }

        public void setContent(Supplier<String> title, Supplier<String> subText, Supplier<String> mainText) {
            this.title = title;
        }

        public void setLocation(ResourceLocation location) {
        }

        public ManualEntry create() {
            return new ManualEntry(title);
        }
    }
}
