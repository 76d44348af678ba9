package zalrodex.sg;

import java.io.DataInput;
import java.io.DataOutput;

import net.minecraft.util.math.BlockPos;

public class BaseBlockUtils {

    public static void writeBlockPos(DataOutput data, BlockPos pos) {
        BaseDataChannel.io(() -> {
            data.writeInt(pos.func_177958_n());
            data.writeInt(pos.func_177956_o());
            data.writeInt(pos.func_177952_p());
            return null;
        });
    }

    public static BlockPos readBlockPos(DataInput data) {
        return BaseDataChannel.io(() -> new BlockPos(data.readInt(), data.readInt(), data.readInt()));
    }
}
