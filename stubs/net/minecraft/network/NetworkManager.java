// Stand-in for Minecraft 1.12.2's NetworkManager: a connection, passed to packet handlers.
package net.minecraft.network;

public class NetworkManager {
}
