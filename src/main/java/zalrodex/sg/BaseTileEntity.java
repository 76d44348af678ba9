package zalrodex.sg;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/** A tile entity that saves itself and sends its state to the client copy when it changes. */
public class BaseTileEntity extends TileEntity {

    /** Saved and sent to the client when changed. */
    public void markChanged() {
        func_70296_d();
        if (field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /** What the client copy gets: everything saved, unless a subclass leaves some out. */
    protected NBTTagCompound writeToClientNBT(NBTTagCompound data) {
        return func_189515_b(data);
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() { // getUpdatePacket
        return new SPacketUpdateTileEntity(field_174879_c, 0, writeToClientNBT(new NBTTagCompound()));
    }

    @Override
    public NBTTagCompound func_189517_E_() { // getUpdateTag
        return writeToClientNBT(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }
}
