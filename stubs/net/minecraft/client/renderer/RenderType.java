// Stand-in for Minecraft's RenderType: a named vertex format, draw mode and set of states.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL,
            VertexFormat.Mode.LINES, 1536, false, false, CompositeState.builder().createCompositeState(false));
    private static final RenderType DEBUG_FILLED_BOX = create("debug_filled_box", DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.TRIANGLE_STRIP, 1536, false, true, CompositeState.builder().createCompositeState(false));
    private static final RenderType DEBUG_QUADS = create("debug_quads", DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1536, false, true, CompositeState.builder().createCompositeState(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType debugFilledBox() {
        return DEBUG_FILLED_BOX;
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
        }
    }

    public static final class CompositeState {
        private final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) {
            this.states = List.copyOf(states);
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();

            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) {
                states.add(state);
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(states);
            }
        }
    }
}
