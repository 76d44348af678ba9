/*
 * One entry of an access list: a player UUID, a display name and use/admin flags, with an NBT
 * round trip under the keys uuid, name, use and admin that fromNBT reads back exactly as toNBT
 * writes it.
 */
package zalrodex.sg.features.obelisk;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;

/** One entry in a transport point's access control list. */
public class ObeliskAccess {

    /**
     * Entries that ObeliskNetworkHandler decodes on the client carry a null UUID.
     */
    public final UUID uuid;
    public final String name;
    public boolean use;
    public boolean admin;

    public ObeliskAccess(UUID uuid, String name, boolean use, boolean admin) {
        this.uuid = uuid;
        this.name = name;
        this.use = use;
        this.admin = admin;
    }

    public NBTTagCompound toNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_186854_a("uuid", uuid);
        nbt.func_74778_a("name", name);
        nbt.func_74757_a("use", use);
        nbt.func_74757_a("admin", admin);
        return nbt;
    }

    public static ObeliskAccess fromNBT(NBTTagCompound nbt) {
        return new ObeliskAccess(nbt.func_186857_a("uuid"), nbt.func_74779_i("name"),
            nbt.func_74767_n("use"), nbt.func_74767_n("admin"));
    }
}
