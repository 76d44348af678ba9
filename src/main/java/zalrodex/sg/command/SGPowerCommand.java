/*
 * Answers /sgpower with a chat report on the energy available to the stargate the player stands
 * near. It first finds a gate base or DHD within RADIUS blocks, then checks that the gate's ring
 * is merged and that the player has access. Gate units are summed from the gate's own buffer and
 * every source the gate reports, and each amount is shown both in FE and in gate units. The
 * helpers line, amount, where and send only format text and send chat messages, so the order of
 * the report follows the order of the send calls in the command body.
 */
package zalrodex.sg.command;

import zalrodex.sg.SGCraft;
import zalrodex.sg.interfaces.ISGEnergySource;
import zalrodex.sg.tileentity.DHDTE;
import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateUtil;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class SGPowerCommand extends CommandBase {

    /**
     * Search radius, in blocks, handed to GateUtil.locateGateFor and echoed in the not-found
     * message.
     */
    static final int RADIUS = 8;
    /**
     * Grouped integer format, so 12345 prints as "12,345"; used for FE values and whole gate-unit
     * figures.
     */
    static final DecimalFormat whole = new DecimalFormat("#,##0");
    /**
     * Like whole but keeps up to two decimals, so 2.5 prints as "2.5" and 3 as "3".
     */
    static final DecimalFormat units = new DecimalFormat("#,##0.##");

    @Override
    public String func_71517_b() {
        return "sgpower";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sgpower - lists the power sources of the stargate you're at";
    }

    @Override
    public int func_82362_a() { // permission level
        // Level 0 lets any player run the command; access to a particular gate is checked per call
        // instead.
        return 0;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        // Returning true skips the base class's permission test, so the only checks are the
        // gate-access ones inside the command.
        return true;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
        throws CommandException
    {
        // Only a player can run this; for other senders this helper throws a CommandException.
        EntityPlayerMP player = func_71521_c(sender);
        TileEntity te = GateUtil.locateGateFor(player.field_70170_p, player, RADIUS);
        // A DHD stands in for the gate it is linked to, and anything else found leaves gate null.
        SGBaseTE gate = te instanceof SGBaseTE ? (SGBaseTE) te
            : te instanceof DHDTE ? ((DHDTE) te).getLinkedStargateTE()
            : null;
        // An unmerged base is reported the same way as no gate, because its ring is not complete.
        if (gate == null || !gate.isMerged) {
            send(player, ""+TextFormatting.RED+"No stargate within "+RADIUS+" blocks");
            return;
        }
        // Admins may inspect any gate, even one whose own access test refuses them.
        boolean admin = SGCraft.hasPermission(player, "sgcraft.admin");
        if (!gate.allowGateAccess(player) && !admin) {
            send(player, ""+TextFormatting.RED+"You don't have access to this stargate");
            return;
        }
        List<ISGEnergySource> sources = gate.energySources();
        // The total includes the gate's buffer even on a supergate, whose buffer line is left out
        // below.
        double total = gate.energyInBuffer;
        for (ISGEnergySource source : sources) total += source.availableEnergy();
        // The header converts the whole total through amount and also shows the FE-per-gate-unit
        // rate used for every figure.
        send(player, ""+TextFormatting.GOLD+"Stargate at "+where(gate.func_174877_v())+": "+amount(total)
            +" available"+TextFormatting.GRAY+" ("+whole.format(SGCraft.FPPerSGEnergyUnit)+" FE a gate unit)");
        if (gate.requiresNoPower) {
            send(player, ""+TextFormatting.GREEN+" It needs no power to dial");
        }
        if (!gate.isSupergate()) line(player, gate, gate.energyInBuffer,
            "stored in the gate, of "+whole.format(gate.maxEnergyBuffer)+" gate units it can hold");
        if (sources.isEmpty()) send(player, ""+TextFormatting.GRAY+" No power sources in reach");
        for (ISGEnergySource source : sources) {
            if (source instanceof TileEntity) {
                line(player, (TileEntity) source, source.availableEnergy(), null);
            }
            else {
                // Sources that aren't blocks are shown by their own description
                send(player, " "+source+": "+amount(source.availableEnergy()));
            }
        }
        // Say why a nearby DHD isn't lending its fuel, when it isn't.
        DHDTE dhd = gate.getLinkedControllerTE();
        // A linked DHD that is missing from the source list gets an explanation: fuel turned off
        // if useDHDFuelSource is false, otherwise the last dialled address is blamed.
        if (dhd != null && !sources.contains(dhd)) send(player, ""+TextFormatting.GRAY+" DHD at "+where(dhd.func_174877_v())
            +" not used: "+(!gate.useDHDFuelSource
                ? "its fuel is turned off (dhd.useDHDFuelSource)"
                : "the last address dialed needs a ZPM"));
        if (gate.isSupergate())
            send(player, ""+TextFormatting.GRAY+" A supergate runs on its ZPMs alone");
        else
            send(player, ""+TextFormatting.GRAY+" Sources count within 4 blocks of the base, plus ZPM devices linked to it");
    }

    /**
     * Prints one indented row with the block's translated name in aqua, its position and energy,
     * and an optional grey note when note is not null.
     */
    private static void line(EntityPlayerMP player, TileEntity te, double energy, String note) {
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        ITextComponent line = new TextComponentString(" ");
        // The block's translated name
        ITextComponent name = new TextComponentTranslation(state.func_177230_c().func_149739_a()+".name");
        name.func_150256_b().func_150238_a(TextFormatting.AQUA);
        line.func_150257_a(name);
        line.func_150257_a(new TextComponentString(TextFormatting.WHITE+" at "+where(te.func_174877_v())
            +": "+amount(energy)+(note != null ? TextFormatting.GRAY+" "+note : "")));
        player.func_145747_a(line);
    }

    // The energy in FE, followed by the gate units it came from
    private static String amount(double gateUnits) {
        // Floors after converting, so with an example rate of 80 FE per unit, 2.57 units gives
        // 205.6 and prints "205 FE (2.57 gate)"; ends in white so the text that follows is not
        // grey.
        return whole.format(Math.floor(gateUnits * SGCraft.FPPerSGEnergyUnit))+" FE"
            +TextFormatting.GRAY+" ("+units.format(gateUnits)+" gate)"+TextFormatting.WHITE;
    }

    private static String where(BlockPos pos) {
        // Formats the block coordinates as "x, y, z".
        return pos.func_177958_n()+", "+pos.func_177956_o()+", "+pos.func_177952_p();
    }

    private static void send(EntityPlayerMP player, String message) {
        player.func_145747_a(new TextComponentString(message));
    }

}
