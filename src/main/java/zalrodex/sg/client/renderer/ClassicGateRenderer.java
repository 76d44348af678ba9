package zalrodex.sg.client.renderer;

import zalrodex.sg.tileentity.SGBaseTE;
import zalrodex.sg.util.GateShape;
import zalrodex.sg.util.GateType;

import org.lwjgl.opengl.GL11;

class ClassicGateRenderer extends GateRenderer {

	static final double
		ringOverlap = 0.5 / 32,
		ringZOffset = 0.0001,
		chevronDepth = 0.0625;
	static final int
		textureTilesWide = 32,
		textureTilesHigh = 2;
	static final double
		textureScaleU = 1.0 / (16 * textureTilesWide),
		textureScaleV = 1.0 / (16 * textureTilesHigh),
		ringSymbolTextureLength = textureTilesWide * 16,
		ringSymbolTextureHeight = 16,
		ringGlyphStripStart = -0.41,
		ringGlyphRotation = -265.67289663461537;

	double u0, v0; // Origin of texture set 0

	// Width of the inner trim ring
	static final double innerTrimWidth = 0.0625;

	// Pegasus — band (in 1/16ths of the inner ring, measured inward from its mid radius) holding the glyph marks
	static final double pegasusGlyphBandV = 11.0;

	@Override
	void renderRings(SGBaseTE te, GateShape shape, float partialTicks) {
		// The outer ring starts slightly inside the mid radius so it overlaps the inner ring and
		// leaves no seam. Its small z offset stops z-fighting where the two faces meet.
		renderRing(shape, shape.ringMidRadius - ringOverlap * shape.detailScale,
			shape.ringOuterRadius, shape.ringDepth, RingType.Outer, ringZOffset * shape.detailScale);
		renderInnerRing(te, shape, partialTicks);
	}

	@Override
	boolean chevronEngaged(SGBaseTE te, int chevron, int index, float spacing, float partialTicks) {
		return PegasusScreens.chevronEngaged(te, chevron, index, spacing, partialTicks);
	}

	@Override
	void renderChevron(SGBaseTE te, GateShape shape, int i, boolean engaged, double slide) {
		GateType type = te.getGateType();
		boolean master = (i == 4 && type == GateType.MILKY_WAY);
		gateChevron(new GateChevron(shape, master ? masterChevronScale : 1.0, type == GateType.PEGASUS),
			engaged, master ? masterChevronTravel * shape.detailScale * slide : 0);
	}

	void renderInnerRing(SGBaseTE te, GateShape shape, float partialTicks) {
		boolean pegasus = te.getGateType() == GateType.PEGASUS;
		// The Milky Way symbol band spins; the Pegasus one is static beneath its screens.
		double ringAngle = pegasus ? 0 : te.interpolatedRingAngle(partialTicks);
		// Only the Milky Way ring gets an inner trim ring.
		double trim = pegasus ? 0 : innerTrimWidth * shape.detailScale;
		GL11.glPushMatrix();
		// Pegasus is offset by half a symbol angle so the screens line up with the segments. The
		// Milky Way ring uses a fixed rotation on top of the interpolated spin. The push and pop
		// keep this rotation off the screens, trim and glyphs drawn afterwards.
		GL11.glRotatef((float) (ringAngle + (pegasus ? SGBaseTE.ringSymbolAngle / 2 : ringGlyphRotation)), 0, 0, 1);
		renderRing(shape, shape.ringInnerRadius + trim, shape.ringMidRadius,
			shape.ringDepth, RingType.Inner, 0);
		GL11.glPopMatrix();
		if (pegasus) {
			renderPegasusScreens(te, shape);
		}
		if (trim > 0) {
			// The trim ring extends one overlap width past its inner-ring edge so no gap shows
			// between them.
			renderTrimRing(shape, shape.ringInnerRadius,
				shape.ringInnerRadius + trim + ringOverlap * shape.detailScale);
		}
		if (pegasus) {
			renderPegasusGlyphs(te, shape, partialTicks);
		}
	}

	// Trim ring from r1 to r2; its faces take the bottom rows (v 13..16) of the ring face tile.
	void renderTrimRing(GateShape shape, double r1, double r2) {
		int n = shape.ringSegments;
		double[] c = shape.ringCos, s = shape.ringSin;
		double z = shape.ringDepth / 2 + ringZOffset * shape.detailScale;
		// This uses the same tiling rule as renderRing. With fewer than 32 segments, k becomes 0
		// and the i % k below throws.
		int k = n / textureTilesWide;
		double tw = 16.0 / k;
		GL11.glBegin(GL11.GL_QUADS);
		for (int i = 0; i < n; i++) {
			double ta = (i % k) * tw, tb = ta + tw;
			selectTile(TextureIndex.RING);
			GL11.glNormal3d(-c[i], -s[i], 0);
			vertex(r1 * c[i], r1 * s[i], -z, ta, 0.0);
			vertex(r1 * c[i], r1 * s[i], z, ta, 16.0);
			vertex(r1 * c[i + 1], r1 * s[i + 1], z, tb, 16.0);
			vertex(r1 * c[i + 1], r1 * s[i + 1], -z, tb, 0.0);
			selectTile(TextureIndex.RING_FACE);
			for (int side = -1; side <= 1; side += 2) {
				GL11.glNormal3f(0, 0, side);
				double[][] p = {{r1 * c[i], r1 * s[i]}, {r2 * c[i], r2 * s[i]},
					{r2 * c[i + 1], r2 * s[i + 1]}, {r1 * c[i + 1], r1 * s[i + 1]}};
				double[][] uv = {{ta, 16}, {ta, 13}, {tb, 13}, {tb, 16}};
				for (int m = 0; m < 4; m++) {
					// The two face sides use opposite vertex orders so that each one winds
					// counter-clockwise toward its own normal.
					int j = (side > 0) ? m : 3 - m;
					vertex(p[j][0], p[j][1], side * z, uv[j][0], uv[j][1]);
				}
			}
		}
		GL11.glEnd();
	}

	// Pegasus glyph screens — flat, untextured panels on the inner ring. Each screen is a
	// coloured panel with an edge band below it and a raised metal bar at its end.
	static final double[] pegasusScreenColour = {0.094, 0.120, 0.150};
	static final double[] pegasusMetalColour = {0.360, 0.380, 0.420};     // bar colour
	static final double[] pegasusEdgeColour = {0.220, 0.230, 0.260};     // edge band below the panel
	static final double
		pegasusDividerWidth = 0.09,         // each bordering bar, as a fraction of its panel's width
		pegasusDividerHeight = 0.012;       // bars' height above the screen face
	static final int pegasusGlyphGrid = 6;
	static final double
		masterChevronScale = 1.15,           // Milky Way master chevron sizing + travel
		milkyWayChevronReach = 0.5,
		pegasusChevronReach = 0.35,
		idleChevronLightBrightness = 0.45,
		idlePegasusChevronLightBrightness = 0.25,
		idleChevronSlatBrightness = 0.2;
	static final int chevronSlats = 6;
	static final double masterChevronTravel = 0.09;

	void renderPegasusScreens(SGBaseTE te, GateShape shape) {
		PegasusScreens pegasusScreens = PegasusScreens.of(te);
		double r1 = shape.ringInnerRadius;
		double r2 = shape.ringMidRadius - ringOverlap * shape.detailScale;
		// The glyph band's inner edge sits pegasusGlyphBandV sixteenths of the inner ring's width
		// inward from the mid radius. For example, with 11/16 the band covers the outer 11/16 of
		// the inner ring.
		double rb = shape.ringMidRadius - (shape.ringMidRadius - r1) * pegasusGlyphBandV / 16; // inner edge of the glyph band
		double k = shape.detailScale;
		double z = shape.ringDepth / 2 + 0.001 * k;         // just in front of the ring face
		double zt = z + pegasusDividerHeight * k;
		int n = shape.ringSegments;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(GL11.GL_QUADS);
		for (int s = 0; s < pegasusScreens.count(); s++) {
			double centre = pegasusScreens.angles[s];
			double half = pegasusScreens.widths[s] / 2;
			double gap = pegasusScreens.widths[s] * pegasusDividerWidth;
			// Coloured panel, inset from its edges to leave the bars.
			GL11.glColor3d(pegasusScreenColour[0], pegasusScreenColour[1], pegasusScreenColour[2]);
			ringBand(rb, r2, centre - half + gap, centre + half - gap, z, n);
			// Edge band below the panel.
			GL11.glColor3d(pegasusEdgeColour[0], pegasusEdgeColour[1], pegasusEdgeColour[2]);
			ringBand(r1, rb, centre - half, centre + half, z, n);
			// The metal bar straddles the panel's trailing edge, from one gap inside it to one gap
			// beyond. It is drawn at both the face depth and the raised depth zt.
			double d0 = centre + half - gap, d1 = centre + half + gap;
			GL11.glColor3d(pegasusMetalColour[0], pegasusMetalColour[1], pegasusMetalColour[2]);
			ringBand(rb, r2, d0, d1, z, n);
			ringBand(rb, r2, d0, d1, zt, n);
			// Radial sides of the bar, drawn in both windings.
			for (double d : new double[]{d0, d1}) {
				double a = Math.toRadians(d);
				double side = (d == d0) ? -1 : 1; // outward normal along +/-(-sin a, cos a)
				double pr = polygonRadius(1, d, n);
				GL11.glNormal3d(-Math.sin(a) * side, Math.cos(a) * side, 0);
				double[][] p = {{rb * pr, z}, {r2 * pr, z}, {r2 * pr, zt}, {rb * pr, zt}};
				// Each side quad is emitted forward and then reversed, so it shows from either
				// direction whatever the face culling.
				for (int m = 0; m < 8; m++) {
					double[] q = p[(m < 4) ? m : 7 - m];
					GL11.glVertex3d(q[0] * Math.cos(a), q[0] * Math.sin(a), q[1]);
				}
			}
		}
		GL11.glEnd();
		GL11.glColor3d(1, 1, 1);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}

	// A ring band (r1..r2 radius) at depth z spanning angles from..to (degrees), cut to the
	// ring's polygon so the bands and bars share the ring's silhouette.
	static void ringBand(double r1, double r2, double from, double to, double z, int segments) {
		GL11.glNormal3f(0, 0, 1);
		double step = 360.0 / segments;
		double a0 = from;
		while (a0 < to - 1e-9) {
			// The band is split at every polygon vertex angle, so each piece lies on a single
			// straight polygon edge. The 1e-9 stops an angle sitting exactly on a vertex from
			// producing a zero-width piece or an endless loop. If from is not below to, nothing is
			// drawn.
			double a1 = Math.min(to, (Math.floor(a0 / step + 1e-9) + 1) * step);
			double p0 = polygonRadius(1, a0, segments), p1 = polygonRadius(1, a1, segments);
			double c0 = Math.cos(Math.toRadians(a0)), s0 = Math.sin(Math.toRadians(a0));
			double c1 = Math.cos(Math.toRadians(a1)), s1 = Math.sin(Math.toRadians(a1));
			GL11.glVertex3d(r1 * p0 * c0, r1 * p0 * s0, z);
			GL11.glVertex3d(r2 * p0 * c0, r2 * p0 * s0, z);
			GL11.glVertex3d(r2 * p1 * c1, r2 * p1 * s1, z);
			GL11.glVertex3d(r1 * p1 * c1, r1 * p1 * s1, z);
			a0 = a1;
		}
	}

	// Distance to a regular polygon's edge along angle, for a polygon whose vertices sit
	// at radius r on multiples of the segment step.
	static double polygonRadius(double r, double angle, int segments) {
		double step = 360.0 / segments;
		double mid = (Math.floor(angle / step + 1e-9) + 0.5) * step;
		// For example, with 4 segments (step 90) at angle 0, mid is 45, and the result is
		// r*cos45/cos45 = r at a vertex. At a mid-edge angle the result is r*cos45, about 0.707r.
		return r * Math.cos(Math.toRadians(step / 2)) / Math.cos(Math.toRadians(angle - mid));
	}

	// Pegasus glyphs — lit, in the glyph band, over the Pegasus screen panels.
	void renderPegasusGlyphs(SGBaseTE te, GateShape shape, float partialTicks) {
		PegasusScreens pegasusScreens = PegasusScreens.of(te);
		boolean[] lit = pegasusScreens.lit(te, partialTicks);
		// A null lit array means there is nothing to show, and this return happens before any
		// texture or glow state is changed.
		if (lit == null) {
			return;
		}
		int count = pegasusScreens.count();
		bindTexture("textures/tileentity/" + textureFolder(te) + "/glyphs.png");
		beginGlow();
		double k = 1.0;
		double[] glow = PegasusGateRenderer.pegasusGlowColour;
		// Layer 1 is drawn in plain white and layers 2 and 3 in the glow colour. Each layer sits
		// further forward (0.002 per layer), so the passes stack without z-fighting.
		for (int layer = 1; layer <= 3; layer++) {
			if (layer == 1) {
				GL11.glColor4f(1, 1, 1, 1);
			} else {
				GL11.glColor4d(glow[0] * k, glow[1] * k, glow[2] * k, 1);
			}
			for (int s = 0; s < count; s++) {
				if (lit[s]) {
					litGlyph(shape, pegasusScreens.angles[s], pegasusScreens.widths[s] * 0.8200000000000001,
						PegasusScreens.glyphAt(pegasusScreens.angles[s]), pegasusGlyphBandV, layer);
				}
			}
		}
		endGlow(te);
		bindStargateTexture(te);
	}

	// One lit Pegasus glyph mark, laid in the glyph band over its screen, taken from a
	// 6x6 grid of the glyph texture and biased toward the viewer per layer.
	void litGlyph(GateShape shape, double centre, double width, int glyph, double bandV, int layer) {
		double cell = 1.0 / pegasusGlyphGrid;
		// The glyph index picks a cell in the 6x6 grid. For example, glyph 14 is column 2, row 2,
		// so u0 = v0 = 1/3.
		double u0 = (glyph % pegasusGlyphGrid) * cell, v0 = (glyph / pegasusGlyphGrid) * cell;
		double r1 = shape.ringInnerRadius, r2 = shape.ringMidRadius;
		double rb = r2 - (r2 - r1) * bandV / 16;
		double z = shape.ringDepth / 2 + 0.002 * layer * shape.detailScale;
		// Inner edge at the same depth as the outer edge.
		double zb = z;
		int steps = 4;
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glNormal3f(0, 0, 1);
		for (int s = 0; s < steps; s++) {
			double a0 = Math.toRadians(centre - width / 2 + width * s / steps);
			double a1 = Math.toRadians(centre - width / 2 + width * (s + 1) / steps);
			// u runs from the cell's right edge to its left as the angle grows, mirroring the
			// glyph to match the ring's reversed symbol direction.
			double ua = u0 + cell * (1 - (double) s / steps);
			double ub = u0 + cell * (1 - (double) (s + 1) / steps);
			GL11.glTexCoord2d(ua, v0 + cell);
			GL11.glVertex3d(rb * Math.cos(a0), rb * Math.sin(a0), zb);
			GL11.glTexCoord2d(ua, v0);
			GL11.glVertex3d(r2 * Math.cos(a0), r2 * Math.sin(a0), z);
			GL11.glTexCoord2d(ub, v0);
			GL11.glVertex3d(r2 * Math.cos(a1), r2 * Math.sin(a1), z);
			GL11.glTexCoord2d(ub, v0 + cell);
			GL11.glVertex3d(rb * Math.cos(a1), rb * Math.sin(a1), zb);
		}
		GL11.glEnd();
	}

	void renderRing(GateShape shape, double r1, double r2, double depth, RingType type, double dz) {

		double z = depth / 2 + dz;
		double u = 0, du = 0, dv = 0;

		int n = shape.ringSegments;
		double[] c = shape.ringCos, s = shape.ringSin;
		// The ring texture tiles repeat every k segments, so each segment takes 16/k tile pixels.
		// For example, n = 64 gives k = 2 and tw = 8. If n < 32, k is 0 and tw becomes infinite,
		// so ringSegments must be at least 32 and ideally a multiple of 32.
		int k = n / textureTilesWide;
		double tw = 16.0 / k;
		double symbolWidth = ringSymbolTextureLength / n;

		GL11.glBegin(GL11.GL_QUADS);

		// c[i + 1] is read for i = n - 1, so ringCos and ringSin must hold n + 1 entries, with the
		// last one repeating the first.
		for (int i = 0; i < n; i++) {

			double ta = tw * (i % k), tb = ta + tw;

			selectTile(TextureIndex.RING);

			switch(type) {
			case Outer:
				GL11.glNormal3d(c[i], s[i], 0);
				vertex(r2 * c[i], r2 * s[i], z, ta, 0.0);
				vertex(r2 * c[i], r2 * s[i], -z, ta, 16.0);
				vertex(r2 * c[i + 1], r2 * s[i + 1], -z, tb, 16.0);
				vertex(r2 * c[i + 1], r2 * s[i + 1], z, tb, 0.0);
				break;
			case Inner:
				GL11.glNormal3d(-c[i], -s[i], 0);
				vertex(r1 * c[i], r1 * s[i], -z, ta, 0.0);
				vertex(r1 * c[i], r1 * s[i], z, ta, 16.0);
				vertex(r1 * c[i + 1], r1 * s[i + 1], z, tb, 16.0);
				vertex(r1 * c[i + 1], r1 * s[i + 1], -z, tb, 0.0);
				break;
			}

			GL11.glNormal3f(0, 0, -1);
			vertex(r1 * c[i], r1 * s[i], -z, ta, 16.0);
			vertex(r1 * c[i + 1], r1 * s[i + 1], -z, tb, 16.0);
			vertex(r2 * c[i + 1], r2 * s[i + 1], -z, tb, 0.0);
			vertex(r2 * c[i], r2 * s[i], -z, ta, 0.0);

			GL11.glNormal3f(0, 0, 1);
			switch(type) {
			case Outer:
				selectTile(TextureIndex.RING_FACE);
				u = 16 - tb; du = tw; dv = 16;
				break;
			case Inner:
				selectTile(TextureIndex.RING_SYMBOL);
				// The symbol strip runs backwards, so segment i takes the slice ending at 512 -
				// i*symbolWidth. This keeps the glyphs readable from the front after the mirrored
				// u on the front face.
				u = ringSymbolTextureLength - (i + 1) * symbolWidth; du = symbolWidth; dv = ringSymbolTextureHeight;
				break;
			}

			vertex(r1 * c[i], r1 * s[i], z, u + du, dv);
			vertex(r2 * c[i], r2 * s[i], z, u + du, 0.0);
			vertex(r2 * c[i + 1], r2 * s[i + 1], z, u, 0.0);
			vertex(r1 * c[i + 1], r1 * s[i + 1], z, u, dv);
		}

		GL11.glEnd();
	}

	static class GateChevron {

		final boolean pegasus;
		final double width, top, lightTopX, lightBottom, slatBottom, bottom,
			wingTipX, wingTipY, wingTipThickness, wingBottom,
			armZ, lightZ, slatZ, backZ;

		GateChevron(GateShape shape, double scale, boolean pegasus) {
			this.pegasus = pegasus;
			double ring = shape.ringOuterRadius - shape.ringInnerRadius;
			double k = shape.detailScale;
			width = ring * 0.8 * scale;             // across the ring
			// The chevron top is placed where its corners meet the ring's flat outer edge rather
			// than the vertex circle, so the corners do not overhang.
			top = ringEdgeAt(shape, width / 2);     // corners flush to the silhouette
			double length = ring * 0.68;
			lightBottom = top - length * 0.64;
			slatBottom = top - length * 0.74;
			// Chevron reaches part way over the glyph band.
			double symbolsInner = pegasus
				? shape.ringMidRadius - (shape.ringMidRadius - shape.ringInnerRadius) * pegasusGlyphBandV / 16
				: shape.ringInnerRadius + innerTrimWidth * k;
			double reach = pegasus ? pegasusChevronReach : milkyWayChevronReach;
			// The chevron bottom reaches a fraction `reach` of the way from the mid radius toward
			// the inner edge of the symbol band.
			bottom = shape.ringMidRadius - (shape.ringMidRadius - symbolsInner) * reach;
			wingTipY = width * 1.3;
			wingTipX = ringEdgeAt(shape, wingTipY);
			wingTipThickness = length * 0.05;
			wingBottom = top - length * 0.2;
			double kz = shape.depthScale();
			backZ = shape.ringDepth / 2;
			armZ = backZ + chevronDepth * kz;
			lightZ = backZ + chevronDepth * kz * 1.3;
			lightTopX = ringEdgeAt(shape, lightTop());
			slatZ = backZ + chevronDepth * kz * 0.45;
		}

		double lightTop() { return width * 0.2; }

		double lightBase() { return width * 0.07; }

		double armTop() { return width * 0.33; }

		double armMid() { return width * 0.24; }

		double armBase() { return width * 0.15; }

		double slatTop() { return width * 0.5; }

		double slatBase() { return width * 0.36; }

		// Upper arm edge extended down to the slat bottom.
		double slatInnerBase() { return armTop() + (armMid() - armTop())
			* (top - slatBottom) / (top - lightBottom); }

		// Outer profile of the metal arms
		double armOuterAt(double x) { return (x >= lightBottom)
			? armTop() + (armMid() - armTop()) * (top - x) / (top - lightBottom)
			: armMid() + (armBase() - armMid()) * (lightBottom - x) / (lightBottom - bottom); }

		// Outer edge of the side slats
		double slatOuterAt(double x) { return slatTop() + (slatBase() - slatTop())
			* (top - x) / (top - slatBottom); }
	}

	// A chevron, front and mirrored back; drop moves the front outer layer inward
	// (used for the Milky Way master chevron's slide).
	void gateChevron(GateChevron c, boolean engaged, double drop) {

		GL11.glPushMatrix();
		// Only the front outer layer slides. The wings and the mirrored back stay in place.
		GL11.glTranslated(-drop, 0, 0);
		chevronOuterLayer(c, engaged);
		GL11.glPopMatrix();
		chevronWings(c);

		// Back side: mirrored in z, so the front-face winding is swapped while drawing it.
		GL11.glPushMatrix();
		GL11.glScaled(1, 1, -1);
		// The z mirror flips winding, so the front face is switched to CW while the back is drawn
		// and restored afterwards. Without this, culling would hide the back faces.
		GL11.glFrontFace(GL11.GL_CW);
		chevronOuterLayer(c, engaged);
		chevronWings(c);
		GL11.glFrontFace(GL11.GL_CCW);
		GL11.glPopMatrix();
		// The light is drawn after the mirror is popped because chevronLight draws its front and
		// back faces itself.
		chevronLight(c, engaged);
	}

	void selectChevronMetal(GateChevron c) {
		// Pegasus chevrons take their metal from the ring tile.
		selectTile(c.pegasus ? TextureIndex.RING : TextureIndex.CHEVRON);
	}

	// Side slats and wing tips.
	void chevronWings(GateChevron c) {
		double at = c.armTop(), st = c.slatTop(), sb = c.slatBase(), si = c.slatInnerBase();
		GL11.glColor3d(1, 1, 1);
		selectChevronMetal(c);
		GL11.glBegin(GL11.GL_QUADS);
		for (int side = -1; side <= 1; side += 2) {
			// Outer side face
			quadFacing(new double[][]{{c.top, side * st, c.slatZ}, {c.slatBottom, side * sb, c.slatZ},
					{c.slatBottom, side * sb, c.backZ}, {c.top, side * st, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, 0, side, 0);
			// End cap
			quadFacing(new double[][]{{c.slatBottom, side * si, c.slatZ}, {c.slatBottom, side * sb, c.slatZ},
					{c.slatBottom, side * sb, c.backZ}, {c.slatBottom, side * si, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, -1, 0, 0);
			// Top face
			quadFacing(new double[][]{{c.top, side * at, c.slatZ}, {c.top, side * st, c.slatZ},
					{c.top, side * st, c.backZ}, {c.top, side * at, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, 1, 0, 0);
		}
		double wy = c.wingTipY, wx = c.wingTipX, wb = c.wingBottom, tipZ = c.armZ,
			sw = c.armOuterAt(wb);
		for (int side = -1; side <= 1; side += 2) {
			// Tip end face
			quadFacing(new double[][]{{wx, side * wy, tipZ}, {wx - c.wingTipThickness, side * wy, tipZ},
					{wx - c.wingTipThickness, side * wy, c.backZ}, {wx, side * wy, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, 0, side, 0);
			// Front face of the wing
			double[][] wing = {{c.top, side * at, c.armZ}, {wx, side * wy, tipZ},
				{wx - c.wingTipThickness, side * wy, tipZ}, {wb, side * sw, c.armZ}};
			// The wing normal comes from its apex, tip and base corners and is kept facing +z, so
			// quadFacing emits the quad front-facing.
			double[] n = faceNormal(wing[0], wing[1], wing[3]);
			quadFacing(wing, new double[][]{{6, 4}, {10, 4}, {10, 6}, {6, 12}}, n[0], n[1], n[2]);
			// Top, over the arm from the apex out to the tip
			quadFacing(new double[][]{{c.top, side * at, c.armZ}, {wx, side * wy, tipZ},
					{wx, side * wy, c.backZ}, {c.top, side * at, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, 1, 0, 0);
			// Lower edge of the wing
			quadFacing(new double[][]{{wb, side * sw, c.armZ}, {wx - c.wingTipThickness, side * wy, tipZ},
					{wx - c.wingTipThickness, side * wy, c.backZ}, {wb, side * sw, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, -1, 0, 0);
			// Inner face along the arm
			quadFacing(new double[][]{{c.top, side * at, c.armZ}, {wb, side * sw, c.armZ},
					{wb, side * sw, c.backZ}, {c.top, side * at, c.backZ}},
				new double[][]{{6, 8}, {10, 8}, {10, 10}, {6, 10}}, 0, -side, 0);
		}
		GL11.glEnd();
	}

	// Chevron's metal shell: wing panels, arm, and the segmented slat.
	void chevronOuterLayer(GateChevron c, boolean engaged) {

		double lt = c.lightTop(), lb = c.lightBase(), at = c.armTop(), am = c.armMid(), ab = c.armBase();
		double sb = c.slatBase(), si = c.slatInnerBase();

		GL11.glColor3d(1, 1, 1);
		selectChevronMetal(c);

		GL11.glBegin(GL11.GL_QUADS);

		for (int side = -1; side <= 1; side += 2) {
			// Wing panel
			prism(new double[]{c.top, c.top, c.lightBottom, c.lightBottom},
				new double[]{side * lt, side * at, side * am, side * lb},
				c.armZ, c.backZ, 6, 10);
		}
		// Arm
		prism(new double[]{c.lightBottom, c.lightBottom, c.bottom, c.bottom},
			new double[]{-am, am, ab, -ab}, c.armZ, c.backZ, 6, 10);

		GL11.glEnd();

		// Slat
		double wb = c.wingBottom, sw = c.slatOuterAt(wb), barZ = c.slatZ + (c.armZ - c.slatZ) * 0.75;
		// The space from the wing bottom down to the slat bottom is split into six pitches. Each
		// bar starts 0.2 pitch in and is 0.6 pitch tall.
		double pitch = (wb - c.slatBottom) / chevronSlats, floor = 0.2;
		GL11.glColor3d(floor, floor, floor);
		GL11.glBegin(GL11.GL_QUADS);
		for (int side = -1; side <= 1; side += 2) {
			// Floor beneath the bars
			quadFacing(new double[][]{{wb, side * c.armOuterAt(wb), c.slatZ}, {wb, side * sw, c.slatZ},
					{c.slatBottom, side * sb, c.slatZ}, {c.slatBottom, side * si, c.slatZ}},
				new double[][]{{6, 4}, {10, 4}, {10, 15}, {6, 15}}, 0, 0, 1);
		}
		GL11.glColor3d(1, 1, 1);
		for (int side = -1; side <= 1; side += 2) {
			for (int i = 0; i < chevronSlats; i++) {
				double xt = wb - (i + 0.2) * pitch, xb = xt - pitch * 0.6;
				quadFacing(new double[][]{{xt, side * c.armOuterAt(xt), barZ}, {xt, side * c.slatOuterAt(xt), barZ},
						{xt, side * c.slatOuterAt(xt), c.slatZ}, {xt, side * c.armOuterAt(xt), c.slatZ}},
					new double[][]{{6, 8}, {10, 8}, {10, 9}, {6, 9}}, 1, 0, 0);
				quadFacing(new double[][]{{xb, side * c.armOuterAt(xb), barZ}, {xb, side * c.slatOuterAt(xb), barZ},
						{xb, side * c.slatOuterAt(xb), c.slatZ}, {xb, side * c.armOuterAt(xb), c.slatZ}},
					new double[][]{{6, 8}, {10, 8}, {10, 9}, {6, 9}}, -1, 0, 0);
			}
		}
		GL11.glEnd();

		// Front faces of the bars, drawn lit and unshaded when engaged.
		if (engaged) {
			selectTile(TextureIndex.CHEVRON_LIT);
			GL11.glDisable(GL11.GL_LIGHTING);
			// Both the GL state and the renderer's own flag are changed. They are restored
			// together below, so each engaged block must always be paired with its restore.
			setLightingDisabled(true);
		}
		GL11.glBegin(GL11.GL_QUADS);
		for (int side = -1; side <= 1; side += 2) {
			for (int i = 0; i < chevronSlats; i++) {
				double xt = wb - (i + 0.2) * pitch, xb = xt - pitch * 0.6;
				double vLit = c.pegasus ? 11 : 7; // band holding the active bar marks
				double u0 = engaged ? 0 : 6, u1 = engaged ? 16 : 10;
				double v0 = engaged ? vLit : 6, v1 = engaged ? vLit + 2 : 10;
				quadFacing(new double[][]{{xt, side * c.armOuterAt(xt), barZ}, {xt, side * c.slatOuterAt(xt), barZ},
						{xb, side * c.slatOuterAt(xb), barZ}, {xb, side * c.armOuterAt(xb), barZ}},
					new double[][]{{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}}, 0, 0, 1);
			}
		}
		GL11.glEnd();
		if (engaged) {
			GL11.glEnable(GL11.GL_LIGHTING);
			setLightingDisabled(false);
		}
	}

	// Light on the chevron's front: dimmed when idle, unshaded when engaged.
	void chevronLight(GateChevron c, boolean engaged) {

		double lt = c.lightTop(), lb = c.lightBase();
		double x0 = c.lightTopX, x1 = c.lightBottom, z = c.lightZ;

		if (engaged) {
			GL11.glDisable(GL11.GL_LIGHTING);
			setLightingDisabled(true);
		}
		else {
			double idle = c.pegasus ? idlePegasusChevronLightBrightness : idleChevronLightBrightness;
			GL11.glColor3d(idle, idle, idle);
		}
		selectTile(TextureIndex.CHEVRON_LIT);
		// Texture rows of the light: Pegasus uses 0..8 idle and 8..16 engaged,
		// Milky Way 9..16 idle and 2..10 engaged.
		double v0 = c.pegasus ? (engaged ? 8 : 0) : (engaged ? 2 : 9);
		double v1 = c.pegasus ? (engaged ? 16 : 8) : (engaged ? 10 : 16);
		GL11.glBegin(GL11.GL_QUADS);
		for (int face = -1; face <= 1; face += 2) {
			// Front and back faces of the light
			quadFacing(new double[][]{{x0, lt, face * z}, {x1, lb, face * z}, {x1, -lb, face * z}, {x0, -lt, face * z}},
				new double[][]{{16, v0}, {12, v1}, {4, v1}, {0, v0}},
				0, 0, face);
		}
		GL11.glEnd();
		GL11.glColor3d(1, 1, 1);
		if (engaged) {
			GL11.glEnable(GL11.GL_LIGHTING);
			setLightingDisabled(false);
		}

		// Metal sides of the light: bottom cap, side faces and top cap
		selectChevronMetal(c);
		double[][] metal = {{6, 8}, {10, 8}, {10, 10}, {6, 10}};
		GL11.glBegin(GL11.GL_QUADS);
		for (int face = -1; face <= 1; face += 2) {
			double zf = face * z, zb = face * c.backZ;
			// Bottom cap
			quadFacing(new double[][]{{x1, -lb, zf}, {x1, lb, zf}, {x1, lb, zb}, {x1, -lb, zb}},
				metal, -1, 0, 0);
			for (int side = -1; side <= 1; side += 2) {
				quadFacing(new double[][]{{x0, side * lt, zf}, {x1, side * lb, zf}, {x1, side * lb, zb}, {x0, side * lt, zb}},
					metal, 0, side, 0);
			}
			// Top cap
			quadFacing(new double[][]{{x0, -lt, zf}, {x0, lt, zf}, {x0, lt, zb}, {x0, -lt, zb}},
				metal, 1, 0, 0);
		}
		GL11.glEnd();
	}

	// Unit normal of face a,b,c, oriented so that its z component is not negative
	static double[] faceNormal(double[] a, double[] b, double[] c) {
		double ax = b[0] - a[0], ay = b[1] - a[1], az = b[2] - a[2];
		double bx = c[0] - a[0], by = c[1] - a[1], bz = c[2] - a[2];
		double nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
		// Flipping the length's sign makes nz non-negative. A degenerate face gives len 0 and
		// returns NaNs.
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz) * (nz < 0 ? -1 : 1);
		return new double[]{nx / len, ny / len, nz / len};
	}

	// Quad emitted in the winding that matches the given normal.
	void quadFacing(double[][] p, double[][] uv, double nx, double ny, double nz) {
		double ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
		double bx = p[2][0] - p[0][0], by = p[2][1] - p[0][1], bz = p[2][2] - p[0][2];
		// The sign of the triple product shows whether p0, p1, p2 already wind counter-clockwise
		// around the requested normal. If they do not, the vertices are emitted in reverse.
		boolean reverse = ((ay * bz - az * by) * nx + (az * bx - ax * bz) * ny
			+ (ax * by - ay * bx) * nz) < 0;
		GL11.glNormal3d(nx, ny, nz);
		for (int n = 0; n < 4; n++) {
			int i = reverse ? 3 - n : n;
			vertex(p[i][0], p[i][1], p[i][2], uv[i][0], uv[i][1]);
		}
	}

	// x position at height y on the circle through the midpoints of the ring's outer edges,
	// so the chevron corners sit flush against the ring.
	static double ringEdgeAt(GateShape shape, double y) {
		double edge = shape.ringOuterRadius * Math.cos(Math.PI / shape.ringSegments);
		// This is NaN when y exceeds the edge radius. The callers keep y within the chevron width,
		// which is below the ring size.
		return Math.sqrt(edge * edge - y * y);
	}

	// Extruded quadrilateral: front face at zf plus the four side faces back to zb,
	// with the corners walked so that the faces wind outward.
	void prism(double[] x, double[] y, double zf, double zb, double u0, double u1) {
		double area = 0;
		for (int i = 0; i < 4; i++) {
			// This is twice the signed shoelace area. A positive value means the corners run
			// counter-clockwise in x and y.
			area += x[i] * y[(i + 1) % 4] - x[(i + 1) % 4] * y[i];
		}
		int d = (area > 0) ? 1 : -1; // walk the corners so GL's CCW is outward
		GL11.glNormal3d(0, 0, 1);
		for (int n = 0; n < 4; n++) {
			int i = ((d * n) % 4 + 4) % 4;
			vertex(x[i], y[i], zf, (n == 1 || n == 2) ? u1 : u0, (n >= 2) ? 15.0 : 4.0);
		}
		for (int n = 0; n < 4; n++) {
			int i = ((d * n) % 4 + 4) % 4;
			int j = ((d * (n + 1)) % 4 + 4) % 4;
			double ex = x[j] - x[i], ey = y[j] - y[i], len = Math.hypot(ex, ey);
			// (ey, -ex) is the edge's right-hand perpendicular, which points outward once the
			// corners are walked counter-clockwise.
			GL11.glNormal3d(ey / len, -ex / len, 0);
			vertex(x[i], y[i], zf, u0, 4.0);
			vertex(x[i], y[i], zb, u0, 6.0);
			vertex(x[j], y[j], zb, u1, 6.0);
			vertex(x[j], y[j], zf, u1, 4.0);
		}
	}

	void selectTile(TextureIndex index) {
		// Tiles are laid out in a 32x2 grid: index 33 gives column 1 of row 1, so u0 = 1/32 and v0
		// = 1/2. Vertex u and v are in 1/16ths of a tile.
		u0 = (index.index % textureTilesWide) / (double) textureTilesWide;
		v0 = (index.index / textureTilesWide) / (double) textureTilesHigh;
	}

	void vertex(double x, double y, double z, double u, double v) {
		// u and v are in tile pixels (0..16 per tile). textureScaleU = 1/512 turns u = 16 into
		// exactly one tile width of 1/32.
		GL11.glTexCoord2d(u0 + u * textureScaleU, v0 + v * textureScaleV);
		GL11.glVertex3d(x, y, z);
	}

}
