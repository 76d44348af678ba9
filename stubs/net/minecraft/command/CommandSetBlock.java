// Stand-in for Minecraft 1.12.2's CommandSetBlock (/setblock x y z <block id> [meta]): only the
// host's own use, so a block can be put down where a test or a player wants it.
package net.minecraft.command;

import net.minecraft.block.Block;
import net.minecraft.command.server.CommandTeleport;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class CommandSetBlock extends CommandBase {
    @Override
    public String func_71517_b() {
        return "setblock";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/setblock <x> <y> <z> <block id> [meta]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // Accepts at most five arguments; Minecraft's command also takes a replace mode and an NBT
        // data tag, up to seven.
        if (args.length < 4 || args.length > 5)
            throw new WrongUsageException(func_71518_a(sender));
        Entity at = (Entity) sender;
        BlockPos pos = new BlockPos(CommandTeleport.coordinate(at.field_70165_t, args[0]),
            CommandTeleport.coordinate(at.field_70163_u, args[1]), CommandTeleport.coordinate(at.field_70161_v, args[2]));
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(args[3]));
        if (block == null)
            throw new CommandException("There is no such block with name " + args[3]);
        int meta = args.length > 4 ? func_175764_a(args[4], 0, 15) : 0;
        World world = at.field_70170_p;
        if (!world.func_175656_a(pos, block.func_176203_a(meta)))
            throw new CommandException("Could not set the block");
        sender.func_145747_a(new TextComponentString("Block placed"));
    }
}
