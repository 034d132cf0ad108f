// Stand-in for FML's FMLClientSetupEvent: fired on the mod bus after common setup, on the client.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
