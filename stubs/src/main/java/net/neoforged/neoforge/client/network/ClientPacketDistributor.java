// Stand-in for NeoForge's client-to-server sending.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // Runs the server handler at once in-process, where NeoForge sends over the connection.
        PayloadRegistrar.deliver(payload, Minecraft.getInstance().getServerPlayer(), true);
    }
}
