// Stand-in for FML 1.12.2's IEntityAdditionalSpawnData: only what this mod calls. An entity whose
// spawn on the client carries more bytes than its place.
package net.minecraftforge.fml.common.registry;

import io.netty.buffer.ByteBuf;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(ByteBuf buffer);

    void readSpawnData(ByteBuf buffer);
}
