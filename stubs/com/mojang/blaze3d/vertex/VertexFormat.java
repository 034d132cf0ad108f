// Stand-in for Mojang's VertexFormat: the layout of a vertex, known here by name only.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES, QUADS
    }
}
