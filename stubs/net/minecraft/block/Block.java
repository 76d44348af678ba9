// Stand-in for Minecraft 1.12.2's Block: its states, its tile entity, and the hooks the world and a
// player's clicks call. Only what this mod calls and overrides.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1); // FULL_BLOCK_AABB

    protected final Material field_149764_J; // material
    protected final MapColor field_181083_K; // blockMapColor
    protected BlockStateContainer field_176227_L; // blockState
    private IBlockState defaultState;
    protected float field_149782_v, field_149781_w; // hardness, resistance
    protected SoundType field_149762_H = SoundType.field_185851_d; // soundType
    private String unlocalizedName = "null";

    public Block(Material material, MapColor color) {
        this.field_149764_J = material;
        this.field_181083_K = color;
        this.field_176227_L = func_180661_e();
        func_180632_j(field_176227_L.func_177621_b());
    }

    public Block(Material material) {
        // Vanilla takes the map colour from the material; this stub always gives the stone colour.
        this(material, MapColor.field_151665_m);
    }

    protected BlockStateContainer func_180661_e() { // createBlockState
        return new BlockStateContainer(this);
    }

    protected final void func_180632_j(IBlockState state) { // setDefaultState
        defaultState = state;
    }

    public final IBlockState func_176223_P() { // getDefaultState
        return defaultState;
    }

    public IBlockState func_176203_a(int meta) { // getStateFromMeta
        return func_176223_P();
    }

    /**
     * Vanilla throws IllegalArgumentException here when the state has any properties; this stub
     * returns 0 for every state.
     */
    public int func_176201_c(IBlockState state) { // getMetaFromState
        return 0;
    }

    /**
     * Vanilla also raises resistance to at least five times the hardness; this stub sets only
     * hardness.
     */
    public Block func_149711_c(float hardness) {
        field_149782_v = hardness;
        return this;
    }

    public Block func_149752_b(float resistance) {
        field_149781_w = resistance * 3;
        return this;
    }

    public Block func_149672_a(SoundType sound) {
        field_149762_H = sound;
        return this;
    }

    public Block func_149663_c(String name) { // setUnlocalizedName
        unlocalizedName = name;
        return this;
    }

    public String func_149739_a() { // getUnlocalizedName
        return "tile." + unlocalizedName;
    }

    public String func_149732_F() { // getLocalizedName
        return I18n.func_135052_a(func_149739_a() + ".name");
    }

    public boolean hasTileEntity(IBlockState state) {
        return this instanceof ITileEntityProvider;
    }

    public TileEntity createTileEntity(World world, IBlockState state) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state)) : null;
    }

    public boolean func_176196_c(World world, BlockPos pos) { // canPlaceBlockAt
        return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
    }

    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { // isReplaceable
        return field_149764_J.func_76222_j();
    }

    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ,
            int meta, EntityLivingBase placer) { // getStateForPlacement
        return func_176203_a(meta);
    }

    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY,
            float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
        return func_180642_a(world, pos, facing, hitX, hitY, hitZ, meta, placer);
    }

    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) { // onBlockPlacedBy
    }

    public void func_176213_c(World world, BlockPos pos, IBlockState state) { // onBlockAdded
    }

    public void func_180663_b(World world, BlockPos pos, IBlockState state) { // breakBlock
        if (hasTileEntity(state))
            world.func_175713_t(pos);
    }

    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) { // onBlockHarvested
    }

    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos fromPos) { // neighborChanged
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
            EnumFacing side, float hitX, float hitY, float hitZ) { // onBlockActivated
        return false;
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { // getItemDropped
        return Item.func_150898_a(this);
    }

    public int func_180651_a(IBlockState state) { // damageDropped
        return 0;
    }

    public int func_149745_a(Random rand) { // quantityDropped
        return 1;
    }

    /** Drops the block's item where it stood. */
    public void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) { // dropBlockAsItem
        // Vanilla gathers drops through Forge's getDrops with one item per count, rolls the drop
        // chance and fires a harvest-drops event; this stub spawns one stack of quantityDropped
        // items directly.
        Item item = func_180660_a(state, world.field_73012_v, fortune);
        if (item != null && item != net.minecraft.init.Items.field_190931_a)
            func_180635_a(world, pos, new ItemStack(item, func_149745_a(world.field_73012_v), func_180651_a(state)));
    }

    /**
     * Vanilla also needs the doTileDrops game rule, scatters the item at a random offset and sets
     * a pickup delay; this stub spawns it at the block centre.
     */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) { // spawnAsEntity
        if (!world.field_72995_K && !stack.func_190926_b())
            world.func_72838_d(new EntityItem(world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
                pos.func_177952_p() + 0.5, stack));
    }

    public boolean func_149662_c(IBlockState state) { // isOpaqueCube
        return true;
    }

    public boolean func_149686_d(IBlockState state) { // isFullCube
        return true;
    }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) { // getBoundingBox
        return field_185505_j;
    }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.SOLID;
    }

    /** Forge: whether the face is solid, from its shape. */
    public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return func_193383_a(world, state, pos, side) == BlockFaceShape.SOLID;
    }

    public BlockRenderLayer func_180664_k() { // getBlockLayer
        return BlockRenderLayer.SOLID;
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
