// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Encodes the payload with its codec and hands each player's client what it decodes. */
public class PacketDistributor {
    @SuppressWarnings("unchecked")
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        PayloadRegistrar.ToClient<CustomPacketPayload> registration = (PayloadRegistrar.ToClient<CustomPacketPayload>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload: " + payload.type().id());
        }
        ByteBuf wire = Unpooled.buffer();
        registration.codec().encode(new RegistryFriendlyByteBuf(wire), payload);
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            ByteBuf received = wire.duplicate();
            CustomPacketPayload decoded = registration.codec().decode(new RegistryFriendlyByteBuf(received));
            if (received.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + received.readableBytes() + " bytes unread");
            }
            // Runs the handler at once, with enqueued work run inline, instead of sending the
            // packet to each client over the network.
            registration.handler().handle(decoded, Runnable::run);
        }
    }
}
