/*
 * Handles /sgspawn, an operator command that builds a complete, merged stargate or supergate in
 * front of the player. It reads up to three arguments in order: the gate kind, an optional gate
 * type that defaults to Milky Way, and an optional odd width for supergates only. GateBuilder
 * places the gate, and a null result is reported as an error. Tab completion offers the same words
 * and the odd sizes from MIN_SIZE to MAX_SIZE.
 */
package zalrodex.sg.command;

import zalrodex.sg.SGCraft;
import zalrodex.sg.block.SGBaseBlock;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateBuilder;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.GateType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class SGSpawnCommand extends CommandBase {

    /**
     * Width bounds for a supergate, inclusive; both are odd, so the completion list starts and
     * ends on valid sizes.
     */
    static final int MIN_SIZE = 9;
    static final int MAX_SIZE = 61;
    static final int DISTANCE = 3;

    @Override
    public String func_71517_b() {
        return "sgspawn";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sgspawn <stargate|supergate> [milkyway|pegasus|universe|ori] [size 9-61, supergate only]";
    }

    @Override
    public int func_82362_a() { // permission level
        // Level 2 limits the command to operators.
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
        throws CommandException
    {
        // Zero or more than three arguments give the usage text instead of a partial build.
        if (args.length < 1 || args.length > 3)
            throw new WrongUsageException(func_71518_a(sender));
        EntityPlayerMP player = func_71521_c(sender);
        boolean makeSupergate;
        switch (args[0].toLowerCase()) {
            case "stargate":
                makeSupergate = false;
                break;
            case "supergate":
                makeSupergate = true;
                break;
            default:
                throw new WrongUsageException(func_71518_a(sender));
        }
        GateType gateType = GateType.MILKY_WAY;
        if (args.length >= 2) {
            switch (args[1].toLowerCase()) {
                case "milkyway":
                    gateType = GateType.MILKY_WAY; break;
                case "pegasus":
                    gateType = GateType.PEGASUS; break;
                case "universe":
                    gateType = GateType.UNIVERSE; break;
                case "ori":
                    gateType = GateType.ORI; break;
                default:
                    throw new CommandException("Unknown gate type '"+args[1]+"': use milkyway, pegasus, universe or ori");
            }
            // The Ori check runs only when a type is given, so the default Milky Way type never
            // trips it.
            if (gateType == GateType.ORI && !makeSupergate)
                throw new CommandException("Only a supergate can be an Ori gate");
        }
        SGBaseBlock block = (makeSupergate ? SGCraft.supergateBaseBlock : SGCraft.sgBaseBlock);
        // Without a size argument, the block's own shape is used; shape.width later names the size
        // in the reply.
        GateShape shape = block.getShape();
        if (args.length >= 3) {
            if (!makeSupergate)
                throw new CommandException("Only a supergate can be given a size");
            // Parses the width and throws a CommandException if it is not a number or falls
            // outside 9 to 61.
            int width = func_175764_a(args[2], MIN_SIZE, MAX_SIZE);
            // The ring is built around the base block at its centre, so only odd sizes line up.
            if (width % 2 == 0)
                throw new CommandException("The size must be an odd number, so the base is in the middle: try "
                    +(width - 1)+" or "+(width + 1));
            // Turns the width into the half-width on each side of the centre, so 21 becomes
            // GateShape.supergate(10).
            shape = GateShape.supergate((width - 1) / 2);
        }
        // Build it DISTANCE blocks in front of the player, facing the way they face.
        EnumFacing facing = player.func_174811_aO();
        // basePos is the block the player stands in, moved three blocks along the facing.
        BlockPos basePos = new BlockPos(player).func_177967_a(facing, DISTANCE);
        SGBaseTE gate = GateBuilder.build(player.field_70170_p, basePos, facing, block, shape, gateType);
        if (gate == null)
            throw new CommandException("The gate was placed at "+describe(basePos)+" but its ring did not merge");
        // Ori is named separately because select picks only among three names; the reply reads
        // like "Built a 21-block Pegasus supergate at x, y, z".
        String what = (gateType == GateType.ORI ? "Ori " : gateType.select("Milky Way ", "Pegasus ", "Universe "))
            + (makeSupergate ? "supergate" : "stargate");
        sender.func_145747_a(new TextComponentString("Built a "+shape.width+"-block "+what+" at "+describe(basePos)));
    }

    static String describe(BlockPos pos) {
        return pos.func_177958_n()+", "+pos.func_177956_o()+", "+pos.func_177952_p();
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        switch (args.length) {
            case 1:
                return func_71530_a(args, new String[] {"stargate", "supergate"});
            case 2:
                return func_71530_a(args, new String[] {"milkyway", "pegasus", "universe", "ori"});
            case 3:
                if (args[0].equalsIgnoreCase("supergate")) {
                    List<String> sizes = new ArrayList<String>();
                    // Steps by two to list only odd widths: 9, 11 and so on up to 61, which is 27
                    // values.
                    for (int i = MIN_SIZE; i <= MAX_SIZE; i += 2)
                        sizes.add(Integer.toString(i));
                    return func_175762_a(args, sizes);
                }
                // fall through
            default:
                return Collections.emptyList();
        }
    }

}
