// Stand-in for Minecraft 1.12.2's EntityPlayer: profile, chat and the calls this mod makes.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities(); // capabilities
    private final GameProfile profile;
    /** The chat this player has been sent, in order. */
    public final List<ITextComponent> receivedChat = new ArrayList<>();

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.field_96093_i = profile.getId();
        this.field_70131_O = 1.8F;
    }

    public GameProfile func_146103_bH() { // getGameProfile
        return profile;
    }

    @Override
    public String func_70005_c_() {
        return profile.getName();
    }

    @Override
    public float func_70047_e() {
        return 1.62F;
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        receivedChat.add(message);
    }

    public boolean func_184812_l_() { // isCreative
        return field_71075_bZ.field_75098_d;
    }

    public boolean func_175149_v() { // isSpectator
        return false;
    }
}
