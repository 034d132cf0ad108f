// Stand-in for Minecraft's EntityCollisionContext: the shape context of an entity; here only that of
// none.
package net.minecraft.world.phys.shapes;


public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext EMPTY = new EntityCollisionContext();

    protected EntityCollisionContext() {
    }
}
