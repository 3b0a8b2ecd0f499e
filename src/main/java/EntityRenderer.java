/**
 * Draws one entity's shape, sprite and text from the VersionTable found for type, but only when
 * that table is visible and applies to PaletteTable.current. Each shape point is scaled by 4 and
 * offset by localX and z. It is rotated by an angle masked to 0..16383: MapRotation.angle plus
 * fogFactor, or fogFactor alone when tickCount is 4 and reentryGuard is false. Unless tickCount is
 * 4 it is shrunk by MapZoom.level, then shifted right 15 and added to x and y. The polygon is
 * filled, then outlined with a closing edge. isSpecialMode is true just for types 6, 7 and 8.
 */
final class EntityRenderer {

	static final void drawEntity(int localX,Bitmap pixels,Toolkit ctx,byte guard,int y,int z,Entity ntt,int x,int type) {
		boolean reentryGuard=client.reentryGuard;
		try {
			drawCalls++;
			VersionTable table=m.d.get(guard-45,type);
			if (table!=null && table.visible && table.appliesTo(PaletteTable.current,(byte)-110)) {
				if (table.shape!=null) {
					int[] polygon=new int[table.shape.length];
					int index=0;
					boolean check=!reentryGuard;
					// rotate the shape's points into screen space
					while (true) {
						if (check) {
							if (~index<=~(polygon.length/2))
								break;
							check=false;
						} else {
							int angle;
							if (PropertyDecoder.tickCount==4) {
								angle=0x3fff&(int)SceneRenderer3.fogFactor;
								if (reentryGuard)
									angle=MapRotation.angle+(int)SceneRenderer3.fogFactor&0x3fff;
							} else {
								angle=MapRotation.angle+(int)SceneRenderer3.fogFactor&0x3fff;
							}
							int sin=SceneRenderer3.sinTable[angle];
							int cos=SceneRenderer3.cosTable[angle];
							if (PropertyDecoder.tickCount!=4) {
								cos=256*cos/(256+MapZoom.level);
								sin=256*sin/(MapZoom.level+256);
							}
							polygon[2*index]=ntt.mouseOverColor/2+(x
									- -(sin*(table.shape[index*2+1]*4+z)+cos*(localX+table.shape[index*2]*4)>>-1599503281));
							polygon[index*2+1]=ntt.scrollPosition/2+(y
									+ -((4*table.shape[1+2*index]+z)*cos-(table.shape[index*2]*4+localX)*sin>>1987358479));
							index++;
							check=true;
						}
					}
					PolygonRasterizer.fillPolygon(ctx,polygon,table.fillColor,ntt.widthArray,ntt.offsetsX);
					index=0;
					check=!reentryGuard;
					while (true) {
						if (check) {
							if (index>=(-1+(polygon.length/2))) {
								ctx.drawBitmap(polygon[((polygon.length-2))],polygon[((polygon.length-1))],polygon[0],polygon[1],table.lineColor,1,pixels,x,y);
								break;
							}
							check=false;
						} else {
							ctx.drawBitmap(polygon[(index*2)],polygon[((index*2)+1)],polygon[((index*2)+2)],polygon[((index*2)+3)],table.lineColor,1,pixels,x,y);
							index++;
							check=true;
						}
					}
				}
				Attachment sprite=null;
				if (table.spriteId!=-1) {
					sprite=table.getSprite(14,false,ctx);
					if (sprite!=null)
						SpriteDrawer.draw(x,localX,pixels,z,sprite,ntt,y,2);
				}
				if (table.text!=null) {
					int spriteHeight=0;
					if (sprite!=null)
						spriteHeight=sprite.getHeight();
					GraphicsContext font=TextFormatter.font;
					Batch metrics=NodeCache.pool;
					if (table.fontSize==1) {
						font=ClientCounter.font;
						metrics=UnderlayLoader.batch;
					}
					if ((-3==~table.fontSize)) {
						font=ClientFlags.font;
						metrics=Game.batch;
					}
					XBound.drawText(table.textColor,table.text,font,x,y,z,spriteHeight,ntt,metrics,(byte)-43,localX,pixels);
				}
			}
			if (guard!=-44)
				drawEntity(48, null, null, (byte) -100, -122, 77, null, 106, 45);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("ed.A(").append(localX).append(',').append(pixels != null ? "{...}" : "null").append(',').append(ctx != null ? "{...}" : "null").append(',').append(guard).append(',').append(y).append(',').append(z).append(',').append(ntt != null ? "{...}" : "null").append(',').append(x).append(',').append(type).append(')').toString());
		}
	}

	static boolean	enabled	= false;

	static int	drawCalls;

	static final boolean	isSpecialMode(int i,int type) {
		try {
			if (i != 3)
				drawEntity(-79, null, null, (byte) -69, 66, -38, null, 55, -95);
			checkCalls++;
			if (type!=6 && ~type!=-8 && ~type!=-9)
				return false;
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, new StringBuffer("ed.B(").append(i).append(',').append(type).append(')').toString());
		}
	}

	static int	checkCalls;

	static float scale=1.0f;
    static boolean buttonHeld;
}
