package net.mcreator.weatherphysics.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class HailstoneEntity extends ThrowableItemProjectile {

    public HailstoneEntity(EntityType<? extends HailstoneEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected Item getDefaultItem() {
        // Se ve como una bola de nieve
        return Items.SNOWBALL;
    }

    @Override
    protected void onHit(HitResult result) {
        // The base projectile's hit handling runs before removal. The client copy is left for the
        // server to remove.
        super.onHit(result);
        // El granizo se rompe al golpear algo; solo el servidor lo elimina
        if (!this.level().isClientSide) {
            this.discard();
        }
    }
}
