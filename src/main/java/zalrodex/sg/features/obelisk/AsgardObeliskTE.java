/*
 * Holds one obelisk's link target, owner and per-player access list, and decides who may use or
 * configure it. mayUse and mayConfigure first admit the owner and server admins, then fall back to
 * the access entries. transportConfig copies the state into an ObeliskConfig, and
 * setTransportAccess replaces the access settings. startBeam and stopBeam stamp the world time and
 * notify the block, and shine turns the time since that stamp into a brightness curve. Everything
 * is saved to NBT, but the client update tag drops the owner id and access list.
 */
package zalrodex.sg.features.obelisk;

import zalrodex.sg.SGCraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AsgardObeliskTE extends TileEntity implements ConfigurableTransport {

    /**
     * linkDimension and linkPos matter only while linked is true; unlink leaves them in place.
     */
    public boolean linked;
    public int linkDimension;
    public BlockPos linkPos = BlockPos.field_177992_a;
    public UUID owner;
    public String ownerName = "";
    /**
     * When true, the access list acts as a deny list; when false, as an allow list (see mayUse).
     */
    public boolean allowEveryone = true;
    public final List<ObeliskAccess> access = new ArrayList<>();

    /**
     * Linear search by UUID. With duplicate entries the first one wins, and null means no entry.
     */
    public ObeliskAccess accessFor(EntityPlayer player) {
        for (ObeliskAccess entry : access) {
            if (entry.uuid.equals(player.func_110124_au())) {
                return entry;
            }
        }
        return null;
    }

    public boolean isOwner(EntityPlayer player) {
        return owner != null && owner.equals(player.func_110124_au());
    }

    public static boolean isServerAdmin(EntityPlayer player) {
        // Admin if a permission system grants sgcraft.admin, otherwise by a lookup in the server's
        // player list. With no server, the player is not an admin.
        if (SGCraft.hasPermissionSystem() && SGCraft.hasPermission(player, "sgcraft.admin")) {
            return true;
        }
        MinecraftServer server = player.func_184102_h();
        return server != null && server.func_184103_al().func_152596_g(player.func_146103_bH());
    }

    public boolean mayUse(EntityPlayer player) {
        if (isOwner(player) || isServerAdmin(player)) {
            return true;
        }
        ObeliskAccess entry = accessFor(player);
        // With allowEveryone, a player without an entry may use the obelisk, and only an entry
        // with use false blocks. Without it, only an entry with use true admits. So a player with
        // no entry is allowed in the first case and refused in the second.
        return allowEveryone ? (entry == null || entry.use) : (entry != null && entry.use);
    }

    @Override
    public ObeliskConfig transportConfig() {
        ObeliskConfig config = new ObeliskConfig();
        config.pos = field_174879_c;
        config.linked = linked;
        // Link world and position are filled only when linked, and left unset here otherwise.
        if (linked) {
            config.linkWorld = AsgardObelisks.worldName(linkDimension);
            config.linkPos = linkPos;
        }
        config.ownerName = ownerName == null ? "" : ownerName;
        config.allowEveryone = allowEveryone;
        // Copies the entry references, so the config and this tile entity share the same
        // ObeliskAccess objects.
        config.access.addAll(access);
        return config;
    }

    @Override
    public List<ObeliskAccess> transportAccess() {
        // Returns the live list, not a copy; changes made through it are not marked dirty here.
        return access;
    }

    @Override
    public void setTransportAccess(boolean allowEveryone, List<ObeliskAccess> access) {
        this.allowEveryone = allowEveryone;
        this.access.clear();
        this.access.addAll(access);
        func_70296_d();
    }

    @Override
    public void unlinkTransport() {
        AsgardObelisks.unlinkPartner(this);
    }

    @Override
    public boolean mayConfigure(EntityPlayer player) {
        if (isOwner(player) || isServerAdmin(player)) {
            return true;
        }
        ObeliskAccess entry = accessFor(player);
        // Anyone else needs an entry with the admin flag. allowEveryone grants use, never
        // configuration.
        return entry != null && entry.admin;
    }

    /**
     * At -1000, shine sees at least 1000 elapsed ticks (t ≥ 20) and returns 0, so this value means
     * "no beam".
     */
    public long beamStart = -1000;

    /**
     * A lead added before the ramp so the shine starts above zero: at tick 0 it is (15/65)² ≈
     * 0.053.
     */
    private static final double shineLead = 15.0;

    public void startBeam() {
        // Stamps the current world time, then notifies the block with an unchanged state so the
        // new beamStart is sent out.
        beamStart = field_145850_b.func_82737_E();
        func_70296_d();
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
    }

    public void stopBeam() {
        beamStart = -1000;
        func_70296_d();
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
    }

    public float shine(float partialTicks) {
        double ticks = (double) (field_145850_b.func_82737_E() - beamStart) + partialTicks;
        double t = ticks / 50.0;
        // Three phases. It is dark before the start and after t = 1.6 (80 ticks), rises
        // quadratically over the first 50 ticks, then fades linearly from 1 to 0 over the next 30.
        // At tick 25, u = 40/65 ≈ 0.615, giving ≈ 0.38; at tick 65, t = 1.3, giving 0.5.
        if (ticks < 0 || t > 1.6) {
            return 0;
        } else if (t > 1) {
            return (float) (1 - (t - 1) / 0.6);
        } else {
            double u = (ticks + shineLead) / (50 + shineLead);
            return (float) (u * u);
        }
    }

    public void linkTo(int dimension, BlockPos pos) {
        linked = true;
        linkDimension = dimension;
        linkPos = pos;
        func_70296_d();
    }

    public void unlink() {
        // Keeps linkDimension and linkPos; transportConfig ignores them while linked is false.
        linked = false;
        func_70296_d();
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        linked = nbt.func_74767_n("linked");
        linkDimension = nbt.func_74762_e("linkDimension");
        linkPos = new BlockPos(
                nbt.func_74762_e("linkX"),
                nbt.func_74762_e("linkY"),
                nbt.func_74762_e("linkZ"));
        // Missing keys fall back to the field defaults: no beam, no owner, and allowEveryone true.
        beamStart = nbt.func_74764_b("beamStart") ? nbt.func_74763_f("beamStart") : -1000;
        owner = nbt.func_186855_b("owner") ? nbt.func_186857_a("owner") : null;
        ownerName = nbt.func_74779_i("ownerName");
        allowEveryone = !nbt.func_74764_b("allowEveryone") || nbt.func_74767_n("allowEveryone");
        // Cleared before refilling because the same instance is re-read for each update packet.
        // The update tag has no access key, so on the client the list ends up empty.
        access.clear();
        // Tag type 10 selects compound entries; each one is rebuilt by ObeliskAccess.fromNBT.
        NBTTagList list = nbt.func_150295_c("access", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            access.add(ObeliskAccess.fromNBT(list.func_150305_b(i)));
        }
    }

    public NBTTagCompound func_189517_E_() {
        // Builds the client copy from the full save, then removes the access list and owner id
        // keys. Clients still receive ownerName.
        NBTTagCompound nbt = func_189515_b(new NBTTagCompound());
        nbt.func_82580_o("access");
        nbt.func_82580_o("owner");
        nbt.func_82580_o("ownerMost");
        nbt.func_82580_o("ownerLeast");
        return nbt;
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The client applies this tag through onDataPacket.
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @SideOnly(Side.CLIENT)
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // Reads the stripped tag with the normal NBT reader, so on the client owner becomes null
        // and the access list empty.
        func_145839_a(pkt.func_148857_g());
    }

    @Override
    @SideOnly(Side.CLIENT)
    public AxisAlignedBB getRenderBoundingBox() {
        // Render box reaches one block out on each horizontal side and two blocks up, covering
        // both halves.
        return new AxisAlignedBB(field_174879_c.func_177982_a(-1, 0, -1), field_174879_c.func_177982_a(2, 2, 2));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("linked", linked);
        nbt.func_74768_a("linkDimension", linkDimension);
        nbt.func_74768_a("linkX", linkPos.func_177958_n());
        nbt.func_74768_a("linkY", linkPos.func_177956_o());
        nbt.func_74768_a("linkZ", linkPos.func_177952_p());
        nbt.func_74772_a("beamStart", beamStart);
        // The UUID is written only when set; func_145839_a treats its absence as "no owner".
        if (owner != null) {
            nbt.func_186854_a("owner", owner);
        }
        nbt.func_74778_a("ownerName", ownerName);
        nbt.func_74757_a("allowEveryone", allowEveryone);
        NBTTagList list = new NBTTagList();
        for (ObeliskAccess entry : access) {
            list.func_74742_a(entry.toNBT());
        }
        nbt.func_74782_a("access", list);
        return nbt;
    }

}
