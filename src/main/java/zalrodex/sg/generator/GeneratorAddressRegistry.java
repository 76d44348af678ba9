/*
 * A per-world list of gate address strings, kept in the world's saved data under NAME. addAddress
 * adds new addresses that are not null, and randomAddress picks a stored address other than a
 * given one. The list is written as an NBT string list and read back in the same order.
 */
package zalrodex.sg.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/** The addresses of the gates generated in a world, saved with it. */
public class GeneratorAddressRegistry extends WorldSavedData {

    static final String NAME = "sgcraft_generated_gates";

    final List<String> addresses = new ArrayList<>();

    public GeneratorAddressRegistry(String name) {
        super(name);
    }

    /**
     * Loads the registry from per-world storage, or creates an empty one and registers it so that
     * later calls get the same instance.
     */
    static GeneratorAddressRegistry forWorld(World world) {
        MapStorage storage = world.func_175693_T();
        GeneratorAddressRegistry registry = (GeneratorAddressRegistry) storage.func_75742_a(GeneratorAddressRegistry.class, NAME);
        if (registry == null) {
            registry = new GeneratorAddressRegistry(NAME);
            storage.func_75745_a(NAME, registry);
        }
        return registry;
    }

    public static void addAddress(World world, String address) {
        GeneratorAddressRegistry registry = forWorld(world);
        // Null and duplicate addresses are skipped, so each address is stored once and the data is
        // marked dirty only on a real change.
        if (address != null && !registry.addresses.contains(address)) {
            registry.addresses.add(address);
            registry.func_76185_a();
        }
    }

    /** An address recorded for the world other than homeAddress, or null when there is none. */
    public static String randomAddress(World world, String homeAddress, Random rand) {
        List<String> others = new ArrayList<>(forWorld(world).addresses);
        // Addresses are unique, so this removes homeAddress completely; a null homeAddress matches
        // nothing.
        others.remove(homeAddress);
        return others.isEmpty() ? null : others.get(rand.nextInt(others.size()));
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        addresses.clear();
        // Tag type 8 asks for string tags, so a missing list reads as empty.
        NBTTagList list = nbt.func_150295_c("addresses", 8);
        for (int i = 0; i < list.func_74745_c(); i++)
            addresses.add(list.func_150307_f(i));
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (String address : addresses)
            list.func_74742_a(new NBTTagString(address));
        nbt.func_74782_a("addresses", list);
        return nbt;
    }
}
