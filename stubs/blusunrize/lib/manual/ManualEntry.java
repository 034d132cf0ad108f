// Stand-in for Immersive Engineering's ManualEntry: one manual entry, its title and subtext given by
// suppliers read when the entry is shown. Its text would be split into pages on a manual screen,
// which the stand-in does not have, so it is not kept.
package blusunrize.lib.manual;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class ManualEntry implements Comparable<ManualEntry> {
    private final Supplier<String> title;
    private final Supplier<String> subtext;
    private final ResourceLocation location;

    private ManualEntry(Supplier<String> title, Supplier<String> subtext, ResourceLocation location) {
        this.title = title;
        this.subtext = subtext;
        this.location = location;
    }

    public String getTitle() {
        return title.get();
    }

    public String getSubtext() {
        return subtext.get();
    }

    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public int compareTo(ManualEntry o) {
        return getTitle().compareTo(o.getTitle());
    }

    public static class ManualEntryBuilder {
        private Supplier<String> title;
        private Supplier<String> subtext;
        private ResourceLocation location;

        public ManualEntryBuilder(ManualInstance manual) {
        }

        public void setContent(Supplier<String> title, Supplier<String> subText, Supplier<String> mainText) {
            this.title = title;
            this.subtext = subText;
        }

        public void setLocation(ResourceLocation location) {
            this.location = location;
        }

        public ManualEntry create() {
            return new ManualEntry(title, subtext, location);
        }
    }
}
